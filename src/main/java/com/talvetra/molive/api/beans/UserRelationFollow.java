package com.talvetra.molive.api.beans;

/**
 * The answer of /user/relation/follow.
 */
public class UserRelationFollow extends BaseApiBean {
}
