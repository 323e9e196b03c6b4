/*
 * Presents a title and its Data items as one indexed sequence, with the title at position 0.
 */
package com.sytanix.ynjz.bean;

import java.util.ArrayList;
import java.util.List;

public class Type {
    private String title;//分类标题
    private List<Data> mList;

    public Type(String title) {
        this.title = title;
        this.mList = new ArrayList<>();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addItem(Data data){
        mList.add(data);
    }

    public Object getItem(int position){
        // With two items, size() is 3 and getItem(2) returns the second item. A position below 0
        // or above size()-1 throws IndexOutOfBoundsException.
        return  position==0?title:mList.get(position-1);
    }

    //返回数据集合的大小（因为要多出一个标题位置）
    public int size(){
        return  mList.size()+1;
    }
}
