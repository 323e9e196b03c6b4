package com.sytanix.ynjz.bean;

/**
 * One entry of Data.GroupInfoList in the degree, grade and group lists (GetDegreeList,
 * GetGradeList, GetGroupList): Id and Name; groups also carry ParentId and HasChildren.
 */
public class GetDegreeBean {
    private String Id;
    private String Name;
    private String ParentId;
    private boolean HasChildren;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public boolean isHasChildren() {
        return HasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        HasChildren = hasChildren;
    }
}
