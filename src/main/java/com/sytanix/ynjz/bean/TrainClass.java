/*
 * Holds one training class type: an int id, 0 when unset, and its display name, with plain
 * accessors.
 */
package com.sytanix.ynjz.bean;

public class TrainClass {
    private int TypeId;
    private String TypeName;

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }
}
