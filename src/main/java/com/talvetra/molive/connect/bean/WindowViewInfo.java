package com.talvetra.molive.connect.bean;

/**
 * What a connect window shows of its user.
 */
public class WindowViewInfo {
}
