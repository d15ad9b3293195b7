package com.talvetra.molive.api.beans;

/**
 * The answer to following a user.
 */
public class UserRelationFollow extends BaseApiBean {
}
