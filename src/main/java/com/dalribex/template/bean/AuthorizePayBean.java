/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalribex.template.bean;

public class AuthorizePayBean {
}
