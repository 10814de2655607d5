/*
 * Declares an empty group Bivystick type with no fields or behaviour.
 */
package com.syrolix.bivy.gog;

public class GroupBivystick {
}
