/*
 * Shows a centered popup listing the voucher cards passed in a Bundle, lets the user select at
 * most one usable card, and hands that choice back through the listener. initView reads the size,
 * the preselected id and the card list, builds the window, binds VoucherAdapter to the list and
 * wires the buttons. The adapter's getView and the item-click handler share the cardId field of
 * the static instance, and a row is drawn as checked when its card id equals that field.
 * updateItem repaints only the visible rows whose state changed. Confirm sends the current card
 * field, which may be null or a blank card, under the key "card" and dismisses the window.
 */
package com.bg.sdk.common.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGUIHelper;
import com.bg.sdk.pay.BGCard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BGVoucherView extends BaseView {
    private ListView payVoucherList;
    private View btnCloseArea, btnConfirm;
    private List<BGCard> cardList;
    private int cardId;
    private BGCard card;

    @Override
    protected void initView(Bundle bundle, BGSDKListener listener) {
        // While popupWindow is non-null, the call only logs and returns, so no second window is
        // built over the existing one.
        if (popupWindow != null) {
            BGLog.d("user is in the login, waiting...");
            return;
        }
        int width = bundle.getInt("width");
        int height = bundle.getInt("height");
        // cardId marks the preselected voucher for row binding; the card field starts empty in each
        // window and is set only by item taps.
        cardId = bundle.getInt("id");
        card = null;
        // The adapter and the click handler both use this same list, so a list position indexes
        // straight into it.
        cardList = (List<BGCard>) bundle.getSerializable("list");

        LayoutInflater inflater =
                LayoutInflater.from(BGSession.getMainActivity());
        View contentView = inflater.inflate(BGUIHelper.layoutID("biguo_pay_voucher_view"), null);
        popupWindow = new BGPopupWindow(contentView, width, height, true);
        TextView tvTitle = contentView.findViewById(BGUIHelper.ID("biguo_tv_title")); // 标题

        btnCloseArea = contentView.findViewById(BGUIHelper.ID("biguo_btn_close_area"));
        btnCloseArea.setVisibility(View.VISIBLE);

        payVoucherList = contentView.findViewById(BGUIHelper.ID("biguo_pay_voucher_list"));
        btnConfirm = contentView.findViewById(BGUIHelper.ID("bg_btn_confirm"));

        tvTitle.setText("选择代金券");
        initCardList(cardList);
        initBtnListener();
        popupWindow.showAtLocation(Gravity.CENTER); //显示
    }

    private void initCardList(List<BGCard> cardList) {
        VoucherAdapter adapter = new VoucherAdapter(cardList);
        payVoucherList.setAdapter(adapter);
        // The ticked look comes from enabling rb_check in each row, which getView and updateItem
        // set themselves.
        payVoucherList.setChoiceMode(ListView.CHOICE_MODE_SINGLE); //单选模式

    }

    private void initBtnListener() {
        //关闭弹窗
        btnCloseArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        payVoucherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions match cardList indexes because the adapter is backed by this same
                // list.
                BGCard card = cardList.get(position);
                // Tapping the checked card again (the preselected one included) clears the choice:
                // card becomes a blank BGCard and cardId takes whatever id that blank card reports.
                if (card.getId() == cardId) {// 重复点击，取消选择
                    BGVoucherView.this.card = new BGCard();
                    cardId = BGVoucherView.this.card.getId();
                    // Passing the same index as both old and new makes updateItem untick the row
                    // and return before ticking it again.
                    updateItem(payVoucherList, position, position);
                } else if (card.getCan_used() == 1) { // 可用 并且未选择的
                    // oldCheckedItem stays -1 when no listed card has cardId, for example after a
                    // clear, and updateItem then skips it because -1 is below any first visible
                    // position.
                    int oldCheckedItem = -1;
                    for (int i = 0; i < cardList.size(); i++) { // 遍历找到原选中的项
                        if (cardId == cardList.get(i).getId()) {
                            oldCheckedItem = i;
                            break;
                        }
                    }
                    updateItem(payVoucherList, oldCheckedItem, position);
                    BGVoucherView.this.card = card;
                    cardId = BGVoucherView.this.card.getId();
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> infoMap = new HashMap<>();
                infoMap.put("card", card);
                listener.onFinish(infoMap, null);
                dismiss(infoMap, null);
            }
        });
    }

    /**
     * 单选列表更新  部分局部刷新
     *
     * @param listView
     * @param oldCheItem
     * @param checkedItem
     */
    private void updateItem(ListView listView, int oldCheItem, int checkedItem) {
        // Only visible rows exist as children, so a position maps to child (position - first
        // visible); with first visible 3, position 5 is child 2.
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        if (oldCheItem >= start && oldCheItem <= end) { // 位于当前可视区域
            View targetView = listView.getChildAt(oldCheItem - start); // 获取目标item
            ViewHolder holder = (ViewHolder) targetView.getTag();
            holder.rb_check.setEnabled(false);
        }
        if (checkedItem == oldCheItem) {
            return;
        }
        // The new row is the one just tapped, so it is visible and needs no range check; rows
        // scrolled back in later take their state from getView.
        View rightView = listView.getChildAt(checkedItem - start); // 刷新新选中的item
        ViewHolder holder = (ViewHolder) rightView.getTag();
        holder.rb_check.setEnabled(true);
    }


    /**
     * getView reads instance.cardId, so the adapter depends on this view having been obtained
     * through creator().
     */
    public static synchronized BGVoucherView creator() {
        if (null == instance)
            instance = new BGVoucherView();
        return instance;
    }

    static BGVoucherView instance;

    /**
     * Caches the child views of one row and is stored as the row's tag, so a recycled row skips
     * the findViewById lookups.
     */
    static class ViewHolder {
        View view;
        TextView tv_voucherPrice;
        TextView tv_usePriceLimit;
        TextView tv_useDec;
        TextView tv_useDateLimit;
        ImageView img_voucherBg;
        View rb_check;

        public ViewHolder(View view) {
            this.view = view;
            tv_voucherPrice = view.findViewById(BGUIHelper.ID("biguo_voucher_tv_price"));
            tv_usePriceLimit = view.findViewById(BGUIHelper.ID("biguo_voucher_tv_use_price_limit"));
            tv_useDec = view.findViewById(BGUIHelper.ID("biguo_voucher_tv_use_dec"));
            tv_useDateLimit = view.findViewById(BGUIHelper.ID("biguo_voucher_tv_use_date_limit"));
            img_voucherBg = view.findViewById(BGUIHelper.ID("biguo_img_pay_voucher"));

            rb_check = view.findViewById(BGUIHelper.ID("biguo_pay_voucher_rb"));
        }
    }

    private static class VoucherAdapter extends BaseAdapter {

        List<BGCard> datas;

        public VoucherAdapter(List<BGCard> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A null convertView means a new row must be inflated; otherwise the recycled row and
            // its holder are reused.
            if (view == null) {
                view = LayoutInflater.from(BGSession.getApplicationContext()).inflate(BGUIHelper.layoutID("biguo_pay_voucher_item_view"), null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            BGCard card = datas.get(i);
            // voucher_money is divided by 100 and truncated to int, so 1050 becomes 10.5 and is
            // shown as "10".
            holder.tv_voucherPrice.setText(String.format("%d", ((int) (card.getVoucher_money() / 100F))));

            holder.tv_usePriceLimit.setText(card.getDescription());
            holder.tv_useDateLimit.setText(card.getExpire_tip());
            holder.tv_useDec.setText(card.getRangeTip());
            // A row is ticked only when its id equals the shared cardId, so rows scrolled back
            // into view keep the current choice.
            holder.rb_check.setEnabled(card.getId() == instance.cardId);
            // The background is enabled only for usable cards (can_used == 1), which separates
            // them visually from cards that cannot be picked.
            holder.img_voucherBg.setEnabled(card.getCan_used() == 1);
            return view;
        }
    }
}
