/*
 * Model type that adds no fields of its own to BaseModel.
 */
package app.model4;

import entity.BaseModel;

public class EmptyModel extends BaseModel {
}
