/*
 * Declaration order gives a, b and c the ordinals 0, 1 and 2.
 */
package app.pomelo;

/**
 * A field's option in a Pomelo proto schema: a required, b optional, c repeated.
 */
enum SchemaType {
    a, b, c
}
