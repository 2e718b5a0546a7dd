/*
 * The classes a player can hold, with NONE standing for not yet chosen.
 */
package com.example.sololeveling999;

enum PlayerClass {
    NONE,
    WARRIOR,
    ARCHER,
    MAGE
}
