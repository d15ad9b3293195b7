/*
 * Empty abstract base type that layout configurations such as the default one extend.
 */
package com.talvetra.molive.connect.multiroom.data;

public abstract class LayoutConfig {
}
