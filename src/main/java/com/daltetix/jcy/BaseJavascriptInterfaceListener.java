/*
 * Base listener with one share callback that receives a JSON string.
 */
package com.daltetix.jcy;

interface BaseJavascriptInterfaceListener {

    void share(String json);

}
