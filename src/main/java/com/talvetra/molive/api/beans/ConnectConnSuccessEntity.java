package com.talvetra.molive.api.beans;

/**
 * The answer to reporting a link connected.
 */
public class ConnectConnSuccessEntity extends BaseApiBean {
}
