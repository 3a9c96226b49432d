/*
 * A concrete list-of-files type, giving a named class where a parameterized ArrayList<File> has
 * none at runtime.
 */
package com.crystal.wallethr.core.web;

import java.io.File;
import java.util.ArrayList;

public class FileResponseList extends ArrayList<File> {
}
