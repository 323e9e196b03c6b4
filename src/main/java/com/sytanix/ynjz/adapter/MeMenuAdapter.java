/*
 * Renders a list of menu cards, each with an icon, a name and a card background color taken from a
 * MeMenuBean. Taps are reported by position to an optional OnItemClickListener. Colors are parsed
 * from strings once, when a bean is built, so binding only copies ints into the views.
 */
package com.sytanix.ynjz.adapter;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanix.ynjz.R;

import java.util.List;

public class MeMenuAdapter extends RecyclerView.Adapter<MeMenuAdapter.VH> {

    private List<MeMenuBean> menus;

    public MeMenuAdapter(List<MeMenuBean> menus) {
        this.menus = menus;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_me_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        MeMenuBean bean = menus.get(position);
        holder.ivMenuIcon.setImageResource(bean.getMenuIcon());
        holder.tvMenuName.setText(bean.getMenuName());

        holder.menuCard.setCardBackgroundColor(bean.getMenuBackgroundColor());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached for it.
        return menus != null ? menus.size() : 0;
    }

    class VH extends RecyclerView.ViewHolder {
        private ImageView ivMenuIcon;//图标
        private TextView tvMenuName;//名称
        private CardView menuCard;//卡片背景
        private View itemView;

        public VH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivMenuIcon = (ImageView) itemView.findViewById(R.id.iv_menu_icon);
            tvMenuName = (TextView) itemView.findViewById(R.id.tv_menu_name);
            menuCard = (CardView) itemView.findViewById(R.id.menu_card);
        }
    }

    /**
     * Holds one menu entry: the icon is a drawable resource id passed to setImageResource, and the
     * background is kept as an already parsed ARGB int.
     */
    public static class MeMenuBean {
        private String menuName;
        private int menuIcon;
        private int menuBackgroundColor;

        public MeMenuBean(String menuName, int menuIcon, String menuBackgroundColor) {
            this.menuName = menuName;
            this.menuIcon = menuIcon;
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on text it cannot read, so a bad color string fails when
            // the bean is built rather than during binding.
            this.menuBackgroundColor = Color.parseColor(menuBackgroundColor);
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public int getMenuIcon() {
            return menuIcon;
        }

        public void setMenuIcon(int menuIcon) {
            this.menuIcon = menuIcon;
        }

        public int getMenuBackgroundColor() {
            return menuBackgroundColor;
        }

        /**
         * Takes a color int rather than a string, so values set here skip parsing.
         */
        public void setMenuBackgroundColor(int menuBackgroundColor) {
            this.menuBackgroundColor = menuBackgroundColor;
        }
    }

    //条目点击监听
    private OnItemClickListener listener;

    /**
     * A new listener also applies to rows that are already bound, because each click handler reads
     * the field at tap time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
