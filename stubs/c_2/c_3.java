// Replacement for the renamed AEAD library's preset enum; CryptoManager names only b.
package c_2;

public enum c_3 {
    b
}
