/*
 * Empty marker interface that WebServiceArray implements to tag list results.
 */
package com.crystal.wallethr.core.web;

public interface WebServiceObject {
}
