package com.talvetra.molive.api.beans;

/**
 * The gift products of a live room.
 */
public class ProductListItem extends BaseApiBean {
}
