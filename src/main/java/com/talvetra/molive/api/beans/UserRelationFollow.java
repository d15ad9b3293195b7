package com.talvetra.molive.api.beans;

/**
 * The answer to a follow.
 */
public class UserRelationFollow extends BaseApiBean {
}
