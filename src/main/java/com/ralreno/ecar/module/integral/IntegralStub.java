/*
 * Declares an empty class with no fields or methods.
 */
package com.ralreno.ecar.module.integral;

public class IntegralStub {

}
