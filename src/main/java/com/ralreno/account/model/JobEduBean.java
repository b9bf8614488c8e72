package com.ralreno.account.model;

import com.bridevo.tool.tool.KeepNotProguard;

import java.io.Serializable;

/**
 * One entry of the job or education list; it travels inside a Serializable MessageEvent.
 */
@KeepNotProguard
public class JobEduBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
