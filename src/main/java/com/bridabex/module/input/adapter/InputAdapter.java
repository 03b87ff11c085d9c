/*
 * Renders an article being composed as a list of rows, each either a text editor or an image with
 * a delete icon, and keeps focusIndex on the row the caret was last in. getView binds each row,
 * scales images to the screen width less a margin, and stores the row's editor in its model so
 * hasMsg can total the text across rows and update PostActivity's tvPost. Focus changes update
 * focusIndex and the keyboard helper. The delete key at the start of a text and the image delete
 * icon both go through callDeleteItem, which removes or merges neighbouring rows. insertData
 * splits the focused text at the caret to place a new item, and the focus helpers act on whichever
 * row getView bound last.
 */
package com.bridabex.module.input.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.bridabex.www.toolslib.utils.ScreenUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridabex.module.input.R;
import com.bridabex.module.input.base.BaseInputAdapter;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.model.ArticleModel;
import com.bridabex.module.input.publish.PostActivity;
import com.bridabex.module.input.utils.EKeyboardUtil2;
import com.bridabex.module.input.utils.ExpressionTransformEngine;
import com.bridabex.module.input.widget.RichEditTextView;

/**
 * 图文混排适配器
 */
public class InputAdapter extends BaseInputAdapter<ArticleModel> {

    /**
     * Row the caret was last in. It is set by the focus listener and moved by callDeleteItem and
     * insertData. The delete key and insertData act on this row rather than on the view that
     * fired. It starts at 0, the first row.
     */
    private int focusIndex = 0;
    private Activity context;
    /**
     * Holder of the most recently bound row, overwritten on each getView call. The focus helpers
     * and updata act on that row's views, so getView must have run first or they throw on a null
     * holder.
     */
    private VHolder vHolder;
    private EKeyboardUtil2 eKeyboardUtil;

    /**
     * Computes the image width up front when a context is given; with a null context mScreenWidth
     * stays -1 and getView computes it from the parent instead.
     */
    public InputAdapter(Activity context) {
        this.context = context;
        if (context != null) {
            float dimension = context.getResources().getDimension(R.dimen.dp_20);
            mScreenWidth = ScreenUtils.getScreenWidth(context) - dimension;
        }
    }

    public void setKeyboardUtil(EKeyboardUtil2 eKeyboardUtil) {
        this.eKeyboardUtil = eKeyboardUtil;
    }


    /**
     * -1 means the width is not yet computed. Field initializers run before the constructor body,
     * so this does not undo the value set in the constructor.
     */
    private float mScreenWidth = -1f;//默认

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and attaches the text watcher once; a recycled row reuses
        // its holder and keeps the watcher from its first bind.
        if (convertView == null) {
            vHolder = new VHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_input_article_body, null);
            vHolder.edBody = (RichEditTextView) convertView
                    .findViewById(R.id.ed_lvItem_article_body);

            vHolder.ivBody = (SimpleDraweeView) convertView.findViewById(R.id.riv_lvItem_article_body);

            vHolder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_lvItem_article_delete);
            vHolder.edBody.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {//需要判断下label 是否有内容
                    // Every text change re-checks all rows: tvPost is selected once the total text
                    // length across text rows reaches 5.
                    if (InputAdapter.this.context instanceof PostActivity) {
                        PostActivity context = (PostActivity) InputAdapter.this.context;
                        boolean hasMsg = hasMsg(5);
                        if (hasMsg) {
                            context.tvPost.setSelected(true);
                        } else {
                            context.tvPost.setSelected(false);
                        }
                        // When this text becomes empty and other rows exist, the row at focusIndex
                        // is removed, which is the row the focus listener last recorded, not one
                        // derived from this editor.
                        if (getCount() > 1 && s.toString().length() == 0) {//防止删除全部的文字
                            removeData(focusIndex);
                        }
                    }
                }
            });
            // Adds 24 px of extra spacing per line and leaves the multiplier at 1.
            vHolder.edBody.setLineSpacing(24f, 1f);
            convertView.setTag(vHolder);
        } else {
            vHolder = (VHolder) convertView.getTag();
        }

        // Positions are re-tagged on every bind because a recycled view can now show a different
        // row; the click and focus listeners read them back as the row index.
        vHolder.ivDelete.setTag(position);
        vHolder.edBody.setTag(position);

        // One shared listener instance serves all rows; each listener tells rows apart by the
        // view's id and position tag.
        vHolder.edBody.setOnClickListener(cl);
        vHolder.ivDelete.setOnClickListener(cl);

        vHolder.edBody.setOnKeyListener(eal);
        vHolder.edBody.setOnFocusChangeListener(fcl);
        ArticleModel item = getItem(position);
        item.setPosition(position);
        // The model keeps the editor it was last bound to, and hasMsg and insertData read text and
        // caret through it; a row that was never bound has none.
        item.setEdBody(vHolder.edBody);
        /** 文本 */
        vHolder.edBody.setAModel(item);
        /** 是否是图片 */
        boolean imageType = item.isImageType();
        // Text rows show only the editor; image rows show the picture with its delete icon.
        ExpressionConfig.setViewState(vHolder.edBody, imageType ? View.GONE : View.VISIBLE);
        ExpressionConfig.setViewState(vHolder.ivBody, imageType ? View.VISIBLE : View.GONE);
        ExpressionConfig.setViewState(vHolder.ivDelete, imageType ? View.VISIBLE : View.GONE);
        if (imageType) {
            if (mScreenWidth == -1f) {
                float dimension = parent.getContext().getResources().getDimension(R.dimen.dp_20);
                mScreenWidth = ScreenUtils.getScreenWidth(parent.getContext()) - dimension;
            }
            ViewGroup.LayoutParams layoutParams = vHolder.ivBody.getLayoutParams();
            layoutParams.width = (int) mScreenWidth;
            // Height keeps the image's aspect ratio at full width: an 800x600 image on a 1000 px
            // width gets 600 * 1000 / 800 = 750 px.
            layoutParams.height = (int) (item.getImageHeight() * mScreenWidth / (float) item.getImageWidth());
            vHolder.ivBody.setLayoutParams(layoutParams);

            /** gif 复用缓存的自动播放 controller */
            if (!TextUtils.isEmpty(item.getImagePath()) && item.getImagePath().contains(".gif")) {
                try {
                    if (item.getController() == null) {
                        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(item.getImageUri()).setAutoPlayAnimations(true).build();
                        item.setController(draweeController);
                    }
                    if (!TextUtils.equals((String) vHolder.ivBody.getTag(), item.getImagePath())) {
                        vHolder.ivBody.setController(item.getController());
                        vHolder.ivBody.setTag(item.getImagePath());
                    }
                } catch (Throwable e) {
                    vHolder.ivBody.setImageURI(item.getImageUri());
                }
            } else {
                // Clearing the tag makes a gif later bound to this recycled view attach its
                // controller instead of matching a stale path.
                vHolder.ivBody.setTag(null);
                vHolder.ivBody.setImageURI(item.getImageUri());
            }

        } else {
            // Text is reset only when the content differs, since setText fires the watcher above
            // and moves the caret.
            if (!TextUtils.equals(item.getRemarkMsg(), vHolder.edBody.getText())) {
                vHolder.edBody.setText(item.getRemarkMsg());
            }
        }
        // The focus row takes focus when it is bound, which also fires fcl, and the keyboard
        // helper is pointed at its editor.
        if (focusIndex == position && !vHolder.edBody.hasFocus()) {
            vHolder.edBody.findFocus();
            vHolder.edBody.requestFocus();
            if (eKeyboardUtil != null) {
                eKeyboardUtil.setEditText(vHolder.edBody);
            }
        }
        return convertView;
    }


    /**
     * Drops focus from the last bound row's editor and makes it unfocusable, so touches cannot
     * refocus it until setRequestEdiTextViewFocus restores that.
     */
    public void setCloseEdiTextViewFocus() {
        vHolder.edBody.clearFocus();
        vHolder.edBody.setFocusableInTouchMode(false);
        vHolder.edBody.setFocusable(false);
    }

    public void setRequestEdiTextViewFocus() {
        vHolder.edBody.setFocusableInTouchMode(true);
        vHolder.edBody.setFocusable(true);
        vHolder.edBody.findFocus();
        vHolder.edBody.requestFocus();
    }

    /**
     * Sums the ExpressionTransformEngine lengths of each text row's live editor text and stops as
     * soon as the sum reaches length. With text rows of 3 and 2 and a length of 5, it returns true
     * after the second row. Image rows and text rows without an editor add nothing, and an empty
     * list gives false.
     */
    public boolean hasMsg(int length) {
        boolean hasmsg = false;
        if (getDataCount() > 0) {
            int msglength = 0;
            for (int i = 0; i < getDataCount(); i++) {
                ArticleModel item = getItem(i);
                if (item.isTxtType()) {
                    RichEditTextView edBody = item.getEdBody();
                    if (edBody != null) {
                        msglength += ExpressionTransformEngine.getLength(edBody.getText());
                    }
                    if (msglength >= length) {
                        hasmsg = true;
                        break;
                    }
                }
            }
        }
        return hasmsg;
    }

    private static class VHolder {
        private RichEditTextView edBody;
        private SimpleDraweeView ivBody;
        private ImageView ivDelete;
    }

    /**
     * Only gaining focus updates focusIndex from the position tag; losing focus leaves it, so it
     * keeps naming the last focused row.
     */
    private View.OnFocusChangeListener fcl = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                focusIndex = (int) v.getTag();
                if (eKeyboardUtil != null) {
                    eKeyboardUtil.setEditText((EditText) v);
                }
            }
        }
    };
    /**
     * 编辑文本框 监听删除键事件
     * 判断当前是否有选区,和一个控件是否有焦点，也做一些删除键处理
     */
    private View.OnKeyListener eal = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Delete pressed with the caret at the very start and no selection targets the row
            // above, so callDeleteItem joins or removes neighbours. Returning false lets the
            // editor still process the key.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && v instanceof EditText && v.hasFocus()) {
                EditText tmpEdit = (EditText) v;
                int editTextSelectionStart = tmpEdit.getSelectionStart();
                int editTextSelectionEnd = tmpEdit.getSelectionEnd();
                if (editTextSelectionStart == editTextSelectionEnd && editTextSelectionStart == 0) {
                    callDeleteItem(focusIndex);
                }
            }
            return false;
        }
    };
    /**
     * 点击删除图片，或点击文本时隐藏表情键盘
     */
    private View.OnClickListener cl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_lvItem_article_delete) {
                // The tag holds the image row's position, set in getView.
                int tag = (int) v.getTag();
                callDeleteItem(tag);
            } else if (id == R.id.ed_lvItem_article_body && eKeyboardUtil != null) {
                eKeyboardUtil.hintEmotionKeyboard(false);
            }
        }
    };

    /**
     * 删除文本中事件
     *
     * @param position 索引
     */
    @Override
    protected void callDeleteItem(int position) {
        // For a text row, an image directly above is removed first, and then a text row now
        // directly above absorbs this row's text after a newline. Example: deleting at the start
        // of T2 in [T0, I1, T2] removes I1, giving [T0, T2], and then merges into a single T0 row
        // with focus 0.
        ArticleModel item = getItem(position);
        if (item != null) {//暂时没去考虑灵异现象(先按前文后图的情况进行)
            if (item.isTxtType()) {//文本  有图片合并文字,没图片删除文体
                //先查询前面一个，是否是图片  存在则删除[集合也删除]
                ArticleModel previousItem = getItem(position - 1);
                if (previousItem != null && previousItem.isImageType()) {
                    removeData(--position);
                }
                //先查询前面一个，是否是文字且判断有文字的情况合并
                ArticleModel prvTxtItem = getItem(position - 1);
                if (prvTxtItem != null && prvTxtItem.isTxtType()) {
                    Editable remarkMsg = prvTxtItem.getRemarkMsg();
                    if (remarkMsg != null) {
                        remarkMsg.append("\n");//前面添加保存换行
                        remarkMsg.append(item.getRemarkMsg());
                        prvTxtItem.setRemarkMsg(remarkMsg);
                    }
                    // position steps to the surviving row above before the current row, now at
                    // position + 1, is removed; the row is removed even when remarkMsg is null.
                    --position;
                    removeData(position + 1);
                }
                focusIndex = position;
                notifyDataSetChanged();
            } else if (item.isImageType()) {//图片  判断图片是否有没有文字的情况
                // Focus moves one row up when it sat below the image, and moves to the text above
                // when the text below was merged into it. For example, deleting I1 in [T0, I1, T2]
                // leaves [T0 + "\n" + T2] with focus 0.
                int earlyFocus = focusIndex > position ? focusIndex - 1 : focusIndex;
                int earlyPosition = position - 1;
                ArticleModel topItem = getItem(earlyPosition);
                if (topItem != null) {
                    if (topItem.isTxtType()) {
                        int nextPosition = position + 1;
                        ArticleModel next = getItem(nextPosition);
                        if (next != null && next.isTxtType()) {
                            Editable remarkMsg = topItem.getRemarkMsg();
                            if (remarkMsg != null) {
                                remarkMsg.append("\n");//前面添加换行
                                remarkMsg.append(next.getRemarkMsg());
                                topItem.setRemarkMsg(remarkMsg);
                            }
                            // The lower text row is removed before the image, so position still
                            // indexes the image for the removal below.
                            removeData(nextPosition);
                            earlyFocus = earlyPosition;
                        }
                    }
                }
                removeData(position);
                focusIndex = earlyFocus;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 重写父类方法
     *
     * @param d 插入集合的数据
     */
    @Override
    public void insertData(ArticleModel d) {
        // Places d relative to the focus row's caret. With an empty text or a caret at 0, d goes
        // above that row. Otherwise d goes after it, and the text right of the caret moves into a
        // new text row below d.
        ArticleModel modelItem = getItem(focusIndex);
        if (modelItem != null) {
            RichEditTextView edBody = modelItem.getEdBody();
            if (edBody != null) {
                int i = edBody.getSelectionStart();
                /** 判断当前焦点之后是否还有数据 */
                if ((focusIndex + 1) < getDataCount()) {
                    Editable remarkMsg = edBody.getText();
                    if (remarkMsg == null || remarkMsg.length() == 0 || i == 0) {
                        // Inserts at the focus row's index so d lands above it; the post-increment
                        // keeps focusIndex on the text row, which shifted down by one.
                        insertData(focusIndex++, d);
                    } else {
                        // Example: rows [T0 "abcdef", I1], focus 0, caret 3. d goes in at 1,
                        // giving [T0, d, I1], and "def" is cut from T0. A new text row goes in at
                        // 2, giving [T0 "abc", d, T "def", I1] with focus 2. A caret at the end
                        // adds an empty text row.
                        insertData(++focusIndex, d);
                        CharSequence charSequence = "";
                        if (i < remarkMsg.length()) {//判断是否是在文字最后
                            charSequence = remarkMsg.subSequence(i, remarkMsg.length());
                            remarkMsg.delete(i, remarkMsg.length());
                        }
                        ArticleModel aModel = createNewTextItem(charSequence);
                        insertData(++focusIndex, aModel);
                    }
                } else {
                    Editable remarkMsg = edBody.getText();
                    //处理逻辑为   不为空  添加文字、图片、文字 不同情况处理
                    if (remarkMsg == null || remarkMsg.length() == 0 || i == 0) {//当前没有文字或光标在开头
                        // The focus row is the last one here, so inserting at count - 1 puts d
                        // just above it, and focus is set to the last index, which is the original
                        // row.
                        insertData(getDataCount() - 1, d);
                        //后续处理的Item的Position 定位到它
                        focusIndex = getDataCount() - 1;
                    } else {//当前如果有文字
                        //先添加一张图片
                        addDataInLast(d);
                        //后续处理的Item的Position 定位到它
                        focusIndex = getDataCount();
                        // focusIndex was set to the count right after d was appended, which is the
                        // index the new text row takes below.
                        CharSequence charSequence = "";
                        if (i < remarkMsg.length()) {//判断是否是在文字最后
                            charSequence = remarkMsg.subSequence(i, remarkMsg.length());
                            remarkMsg.delete(i, remarkMsg.length());
                        }
                        ArticleModel aModel = createNewTextItem(charSequence);
                        addDataInLast(aModel);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    //创建一个文本
    public static ArticleModel createNewTextItem(CharSequence sequence) {
        // Builds a new Editable from the sequence so the new row edits its own text.
        Editable factory = Editable.Factory.getInstance().newEditable(sequence);
        return new ArticleModel(factory);
    }

    /**
     * Writes a non-empty video URL into the editor of the last bound row, whichever row that is,
     * and then rebinds the list.
     */
    public void updata(ArticleModel model) {
        if (model.getVideoUrl() != null && model.getVideoUrl().length() > 0) {
            vHolder.edBody.setText(model.getVideoUrl());
            notifyDataSetChanged();
        }
    }
}
