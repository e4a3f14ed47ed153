package com.fenrato.components.utils

private const val LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

/**
 * A string of the given length made of random letters and digits.
 */
fun RandomString(length: Int): String {
    return (1..length).map { LETTERS.random() }.joinToString("")
}
