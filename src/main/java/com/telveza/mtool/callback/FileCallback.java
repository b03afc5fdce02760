/*
 * Interface for receiving a File; the storage walk in AppUtils reports each path it visits through
 * it.
 */
package com.telveza.mtool.callback;

import java.io.File;

public interface FileCallback {
     void onFileSelected(File file);
}
