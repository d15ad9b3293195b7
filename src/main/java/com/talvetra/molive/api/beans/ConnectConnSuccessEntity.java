package com.talvetra.molive.api.beans;

/**
 * The answer to a link's connected report.
 */
public class ConnectConnSuccessEntity extends BaseApiBean {
}
