/*
 * Declares an empty class with no fields or methods at all.
 */
package com.game.boom.constants;

public class MsgStringEn {
}
