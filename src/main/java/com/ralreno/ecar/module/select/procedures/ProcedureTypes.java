/*
 * Integer codes for the four procedure time spans offered for selection, used as entry ids.
 */
package com.ralreno.ecar.module.select.procedures;

public interface ProcedureTypes {
    int TYPE_3_DAYS = 1;
    int TYPE_1_WEEK = 2;
    int TYPE_15_DAYS = 3;
    int TYPE_30_DAYS = 4;
}
