/*
 * Defines a JuHe login error code as a string constant.
 */
package com.gartavia.error;

public class JuHeErrorCode {
    public static final String JuHe_LOGIN_ERROR_Server_Close = "2005";
}
