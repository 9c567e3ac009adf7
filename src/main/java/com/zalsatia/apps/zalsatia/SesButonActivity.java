/*
 * Declares an empty class with no fields or methods.
 */
package com.zalsatia.apps.zalsatia;

public class SesButonActivity {
}
