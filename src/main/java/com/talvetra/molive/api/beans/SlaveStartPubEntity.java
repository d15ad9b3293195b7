package com.talvetra.molive.api.beans;

/**
 * The answer to a linked viewer's start of their push.
 */
public class SlaveStartPubEntity extends BaseApiBean {
}
