/*
 * Runs a character-reordering game on poem quotes. onCreate loads every Poem through the DAO.
 * loadNextPoem picks the next usable quote after the one saved in ReaderSettings, splits it at
 * Chinese punctuation into two halves, shuffles each half and gives the characters to the upper
 * and lower grid adapters. checkAnswer compares the adapters' current order with the unshuffled
 * currentQuote and shows a dialog; on success, that dialog loads the next quote. currentQuote,
 * currentTitle and currentAuthor are set by loadNextPoem and read by checkAnswer and the help
 * dialog, and the saved quote lets both the change button and a restart carry on from the last
 * round.
 */
package com.bradelor.nanshan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradelor.nanshan.DatabaseManager;
import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;
import com.bradelor.nanshan.adapter.ExtractReorganizeAdapter;
import com.bradelor.nanshan.model.IndexedText;
import com.bradelor.nanshan.model.Poem;
import com.bradelor.nanshan.settings.ReaderSettings;
import com.bradelor.nanshan.view.DragGridView;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 使用说明：抽取重组游戏
 */

public class ExtractReorganizeActivity extends BaseActivity
        implements View.OnClickListener, ExtractReorganizeAdapter.OnPositionListener {

    /**
     * 上方可调节的列表
     */
    private DragGridView upGrid;
    /**
     * 下方可调节的列表
     */
    private DragGridView downGrid;
    /**
     * 上方适配器
     */
    private ExtractReorganizeAdapter upAdapter;
    /**
     * 下方适配器
     */

    private ExtractReorganizeAdapter downAdapter;
    /**
     * 数据库帮助类
     */
    private DatabaseManager databaseHelper;
    /**
     * 集合
     */
    private List<Poem> items = new ArrayList<>();
    /**
     * 鱼的布局
     */
    private View fishBackground;

    /**
     * 上方的文字内容
     */
    private List<IndexedText> upChars = new ArrayList<>();
    /**
     * 下方的文字内容
     */
    private List<IndexedText> downChars = new ArrayList<>();
    /**
     * 底部控制条的View
     */
    private View[] controlViews;
    /**
     * 鱼背景的ID
     */
    private int[] backgroundIds = new int[]{
            R.drawable.fish_bg_1, R.drawable.fish_bg_2, R.drawable.fish_bg_3, R.drawable.fish_bg_4,
            R.drawable.fish_bg_5, R.drawable.fish_bg_6, R.drawable.fish_bg_7, R.drawable.fish_bg_8
    };
    /**
     * 当前的问句
     */
    private String currentQuote;
    /**
     * 当前的作者
     */
    private String currentAuthor;
    /**
     * 当前的标题
     */
    private String currentTitle;

    /**
     * 弹出结果提示
     *
     * @param success 是否成果
     */
    private void showResultDialog(final boolean success) {
        // The title, message and button text all depend on success, but only the success button
        // moves on; the fail button just closes the dialog and leaves the grids as they are, so
        // the player can keep rearranging.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(success ? getString(R.string.success) : getString(R.string.fail));
        builder.setMessage(success ? getString(R.string.success_message) : getString(R.string.fail_message));
        builder.setPositiveButton(success ? getString(R.string.next) : getString(R.string.go_on), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (success) {
                    dialog.dismiss();
                    // loadNextPoem starts after the quote saved for this round, so this moves on
                    // to a new quote instead of repeating the same one.
                    loadNextPoem();
                } else {
                    dialog.dismiss();
                }
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 交换数组中的字符
     *
     * @param arr 数组
     * @param i   交换位置1
     * @param j   交换位置2
     */
    private void swapChars(char[] arr, int i, int j) {
        char temp = arr[i];
        arr[i] = arr[j];
        arr[j] = temp;
    }

    /**
     * 验证是否是合法的一对问句
     *
     * @param text 单条文本
     * @return 是否成功
     */
    private boolean isPairValid(String text) {
        // A quote is valid only when the split gives exactly two pieces. For example,
        // "床前明月光，疑是地上霜。" passes because String.split drops the trailing empty string left by the
        // final "。", while a quote with three clauses gives length 3 and is rejected.
        String[] sides = splitSides(text);
        return sides.length == 2;
    }

    /**
     * 随机打乱数组
     *
     * @param arr 数组
     * @return 新的数组
     */
    private char[] shuffleChars(char[] arr) {
        // Fisher–Yates shuffle done in place: each step swaps position i with a random index in
        // 0..i, and the array passed in is the one returned. For a 5-character half, i runs 4, 3,
        // 2, 1, 0, and the last step always swaps index 0 with itself.
        Random rand = new Random();
        // 打乱数组
        for (int i = arr.length - 1; i >= 0; i--) {
            int randomPosition = rand.nextInt(i + 1);
            swapChars(arr, randomPosition, i);
        }
        return arr;
    }

    /**
     * 将文字按标点拆成两边
     *
     * @param text 单条文本
     * @return 拆开后的文本
     */
    private String[] splitSides(String text) {
        // 中文逗号换成空格，拆成两边
        text = text.replaceAll("，", " ");
        // Like the comma above, each of these marks becomes a space, so every clause boundary is a
        // split point; two marks in a row leave an empty piece between them.
        text = text.replaceAll("：", " ");
        text = text.replaceAll("；", " ");
        text = text.replaceAll("？", " ");
        text = text.replaceAll("。", " ");
        // split(" ") discards trailing empty strings, so a quote that ends in punctuation does not
        // gain an extra empty side.
        return text.split(" ");
    }

    /**
     * 保存当前的问句
     *
     * @param current 保存当前的问句
     */
    private void saveCurrent(String current) {
        // loadNextPoem searches for this stored text next time, so it must be the unshuffled quote
        // exactly as held in the Poem.
        ReaderSettings.getInstance(this).setExtractReorganizeQuote(current);
    }

    @Override
    public void onPositionFound(List<IndexedText> items, int position) {
        // do nothing now
    }

    @Override
    public void onClick(View view) {
        // Confirm checks the arrangement, change skips to another quote, and the help icon shows
        // where the current quote comes from.
        switch (view.getId()) {
            case R.id.text_back:
                finish();
                break;
            case R.id.image_help:
                showAnnotation();
                break;
            case R.id.layout_confirm:
                checkAnswer();
                break;
            case R.id.layout_change:
                changePoem();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_reorganize);
        findViewById(R.id.text_back).setOnClickListener(this);
        findViewById(R.id.image_help).setOnClickListener(this);
        upGrid = (DragGridView) findViewById(R.id.grid_up);
        downGrid = (DragGridView) findViewById(R.id.grid_down);
        fishBackground = findViewById(R.id.layout_fish_bg);
        // Must come after fishBackground is looked up, because the random drawable is set on that
        // view.
        setRandomFishBackground();
        controlViews = new View[2];
        controlViews[0] = findViewById(R.id.layout_confirm);
        controlViews[1] = findViewById(R.id.layout_change);
        for (View controlView : controlViews) {
            controlView.setOnClickListener(this);
        }
        // Both controls start unselected, and nothing in this class changes their selected state
        // later.
        for (int i = 0; i < controlViews.length; i++) {
            controlViews[i].setSelected(false);
        }

        upAdapter = new ExtractReorganizeAdapter(this);
        downAdapter = new ExtractReorganizeAdapter(this);
        upGrid.setAdapter(upAdapter);
        downGrid.setAdapter(downAdapter);
        databaseHelper = DatabaseManager.getInstance(this);
        try {
            // The adapters are attached above, before loadNextPoem pushes characters into them. If
            // the DAO is null, items stays empty and no poem is loaded.
            Dao dao = databaseHelper.createDao(Poem.class);
            if (dao != null) {
                // 拿全部
                items = dao.queryForAll();
                // 载入Poem
                loadNextPoem();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextUtil.setTypeface(this,
                (TextView) findViewById(R.id.text_confirm),
                (TextView) findViewById(R.id.text_change));

    }

    /**
     * 加载下一个Poem
     */
    private void loadNextPoem() {
        // 取出上次的字符
        String lastQuote = ReaderSettings.getInstance(this).getExtractReorganizeQuote();
        // current starts as the whole list and is narrowed below to the poems after the saved
        // quote.
        List<Poem> current = items;
        if (!lastQuote.equals("")) {
            // 有上一个Poem，尝试寻找上一个Poem的位置
            int pos = 0;
            // Finds the first poem whose quote equals the saved one and sets pos to the index
            // after it; if none matches, pos stays 0. Example: with 5 poems and the saved quote at
            // index 2, current becomes items 3 and 4.
            for (int i = 0; i < items.size(); i++) {
                if (lastQuote.equals(items.get(i).getQuote())) {
                    // 找到最后一次的位置
                    pos = i + 1;
                    break;
                }
            }
            current = items.subList(pos, items.size());
        }

        // 如果剩余的数量小于等于0个，重新加载所有，也就是加载第一句
        if (current.size() <= 0) {
            // This happens when the saved quote was the last poem's (pos equals size, so the
            // sublist is empty) or when items itself is empty; the game then wraps round to the
            // start.
            current = items;
        }

        // Takes the first poem in current whose quote is longer than one character and splits into
        // two sides. If none qualifies, the method ends without touching the grids or
        // currentQuote.
        for (int i = 0; i < current.size(); i++) {

            if (current.get(i).getQuote().length() > 1 &&
                    isPairValid(current.get(i).getQuote())) {
                // 不可用的跳过,是否合法的两部分作为真正加载下一个对话的判断依据
                String text = current.get(i).getQuote();
                // 当前的问句
                currentQuote = text;
                // 当前的作者
                currentAuthor = current.get(i).getAuthor();
                // 当前的标题
                currentTitle = current.get(i).getTitle();
                // The unshuffled text is kept in currentQuote and saved, because checkAnswer
                // compares against its original order.
                String sides[] = splitSides(text);
                // 保存本次问句
                saveCurrent(text);
                char[] first = sides[0].toCharArray();
                char[] second = sides[1].toCharArray();
                first = shuffleChars(first);
                second = shuffleChars(second);
                // 转list
                if (upChars == null) {
                    upChars = new ArrayList<>();
                }
                upChars.clear();
                for (int j = 0; j < first.length; j++) {
                    // IndexedText indices are 1-based positions in shuffled order, not the
                    // character's position in the original half.
                    upChars.add(new IndexedText(j + 1, String.valueOf(first[j])));
                }

                if (downChars == null) {
                    downChars = new ArrayList<>();
                }

                downChars.clear();
                for (int j = 0; j < second.length; j++) {
                    downChars.add(new IndexedText(j + 1, String.valueOf(second[j])));
                }

                // 更新
                if (upAdapter != null) {
                    upAdapter.setItems(upChars);
                }

                if (downAdapter != null) {
                    downAdapter.setItems(downChars);
                }
                // Returns after the first usable quote, so exactly one round is loaded.
                return;
            }
        }

    }

    /**
     * 显示帮助提示
     */
    private void showAnnotation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.reorganize_help));
        // The hint is the title and author that loadNextPoem stored for the quote now on screen.
        builder.setMessage("《" + currentTitle + "》\n\n" + "       " + currentAuthor);
        builder.setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 检查问句对错
     */
    private void checkAnswer() {
        // correct stays true unless some character differs. The dialog appears only when both
        // adapters exist and a quote has been loaded.
        boolean correct = true;
        // 检查上方
        if (upAdapter != null && downAdapter != null && currentQuote != null) {
            List<IndexedText> up = upAdapter.getItems();
            // 当前的原始文本
            String[] sides = splitSides(currentQuote);
            char[] first = sides[0].toCharArray();
            char[] second = sides[1].toCharArray();
            // The check goes position by position: for 床前明月光, the upper adapter's items must read
            // 床, 前, 明, 月, 光 in that order.
            for (int i = 0; i < first.length; i++) {
                if (!String.valueOf(first[i]).equals(up.get(i).getText())) {
                    correct = false;
                    break;
                }
            }
            List<IndexedText> down = downAdapter.getItems();
            // The lower row is checked the same way against the second half; a mismatch in either
            // row makes the whole answer wrong.
            for (int i = 0; i < second.length; i++) {
                if (!String.valueOf(second[i]).equals(down.get(i).getText())) {
                    correct = false;
                    break;
                }
            }
            showResultDialog(correct);
        }
    }

    /**
     * 换题
     */
    private void changePoem() {
        // The current quote was saved when it loaded, so this skips to the usable poem after it.
        loadNextPoem();
    }

    /**
     * 随机设置鱼的背景
     */
    private void setRandomFishBackground() {
        // nextInt() can be negative and the remainder keeps its sign, so abs maps it into 0..7.
        // For example, -13 % 8 is -5, which gives index 5.
        int index = Math.abs(new Random().nextInt() % backgroundIds.length);
        fishBackground.setBackground(getResources().getDrawable(backgroundIds[index]));
    }
}
