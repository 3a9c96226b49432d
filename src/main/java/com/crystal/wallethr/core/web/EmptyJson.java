/*
 * A WebServiceObject with no fields; JsonBuilder writes an instance as the empty object {}.
 */
package com.crystal.wallethr.core.web;

public class EmptyJson implements WebServiceObject {
}
