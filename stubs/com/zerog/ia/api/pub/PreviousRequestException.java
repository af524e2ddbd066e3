/*
 * Stand-in for the installer runtime: thrown by a console action when the user asks to go back
 * to the previous step.
 */
package com.zerog.ia.api.pub;

public class PreviousRequestException extends Exception
{
}
