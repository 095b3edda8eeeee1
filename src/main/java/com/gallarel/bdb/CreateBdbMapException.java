/*
 * Checked exception that CreateBdbMap throws when opening or creating a map fails.
 */
package com.gallarel.bdb;

public class CreateBdbMapException extends Exception {

    public CreateBdbMapException(String errorMsg, Exception e) {
        super(errorMsg, e);
    }

    public CreateBdbMapException(String errorMsg) {
        super(errorMsg);
    }

}
