/*
 * Builds a crossword-style idiom board when the pre-level dialog closes, then runs the level until
 * it is won. onDismiss makes one IdiomItem and one FontTextFrame per character of the level
 * config, marks the answer cells as blanks (state 2), and stores in groupIndexMap the other cells
 * of the idiom crossing each blank. It then adds one option button per blank in random order; a
 * tap is judged against the selected cell, paints it, moves the selection and updates the
 * bonusCount streak. Solving the last blank calls onLevelComplete, which saves stars and progress,
 * shows the result dialog and grants a reward.
 */
package app.game;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.devin.PlayIdiomActivity;
import com.milanix.devin.PlayIdiomSuccessListener;
import com.milanix.devin.R;
import com.milanix.devin.views.GuankaItem;
import com.milanix.devin.views.IdiomContainer;
import com.milanix.devin.views.IdiomItem;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;

import app.ads.GuanqiaStore;
import app.ads.OptionDialog;
import app.view.FontTextFrame;

import app.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Collections;

// PlayIdiomActivity - builds the idiom board and the option buttons once the dialog is dismissed
public class IdiomBoardBuilder implements DialogInterface.OnDismissListener
{
    public final PlayIdiomActivity activity;
    public final TTNativeExpressAd ad;

    public IdiomBoardBuilder(PlayIdiomActivity activity, TTNativeExpressAd ad)
    {
        this.activity = activity;
        this.ad = ad;
    }

    public void onDismiss(DialogInterface dialog)
    {
        // The ad shown in the dismissed dialog is released before the board is built.
        if (ad != null)
        {
            ad.destroy();
        }
        int size = activity.idiomData.data.conf.word.size();
        // The grid is square: its side is the largest row or column index plus one, e.g. a largest
        // posx of 7 and posy of 9 give 10. Collections.max throws NoSuchElementException on an
        // empty list.
        activity.idiomContainer.setMaxLine(Math.max(Collections.max(activity.idiomData.data.conf.posy), Collections.max(activity.idiomData.data.conf.posx)) + 1);
        // Items and views are added in the same order, so index i refers to word i of the config
        // in both.
        for (int i = 0; i < size; i++)
        {
            IdiomItem idiomItem = new IdiomItem();
            idiomItem.posX = activity.idiomData.data.conf.posx.get(i);
            idiomItem.posY = activity.idiomData.data.conf.posy.get(i);
            idiomItem.word = activity.idiomData.data.conf.word.get(i);
            FontTextFrame fontTextFrame = new FontTextFrame(activity);
            // Cells listed in conf.answer start as blanks (state 2); the rest keep the default
            // state.
            if (activity.idiomData.data.conf.answer.contains(i))
            {
                idiomItem.state = 2;
            }
            activity.idiomContainer.addView(fontTextFrame);
            activity.idiomContainer.idiomItems.add(idiomItem);
        }
        IdiomContainer container = activity.idiomContainer;
        container.idioms.clear();
        container.idioms = activity.idiomData.data.conf.idiom;
        container.answers.clear();
        // container.answers holds the unsolved blank indices; its shuffled order decides which
        // blank is selected next, and it shrinks as blanks are solved.
        container.answers.addAll(activity.idiomData.data.conf.answer);
        Collections.shuffle(container.answers);
        // For every blank cell, find the idiom running through it and the other cells that idiom covers
        for (int i = 0; i < container.answers.size(); i++)
        {
            int answerIndex = container.answers.get(i);
            String word = container.idiomItems.get(answerIndex).word;
            int posX = container.idiomItems.get(answerIndex).posX;
            int posY = container.idiomItems.get(answerIndex).posY;
            String idiom = null;
            int wordPos = -1;
            // The first idiom containing the blank's character is taken, at the first position of
            // that character in it.
            for (int j = 0; j < container.idioms.size(); j++)
            {
                String candidate = container.idioms.get(j);
                wordPos = candidate.indexOf(word);
                if (wordPos != -1)
                {
                    idiom = candidate;
                    break;
                }
            }
            if (idiom != null)
            {
                // 1: the idiom runs along x, 2: the idiom runs along y
                int direction = 0;
                int x = posX;
                int y = posY;
                // Later characters are probed one step further each time, x+1 along a row and y-1
                // along a column, matching the collection loops below. Example: a blank at (3,5)
                // at position 1 of a four-character idiom; k=2 probes (4,5) and (3,4) for
                // character 2.
                for (int k = wordPos + 1; k < idiom.length(); k++)
                {
                    y--;
                    x++;
                    direction = findDirection(container, posX, posY, x, y, idiom.substring(k, k + 1));
                    if (direction != 0)
                    {
                        break;
                    }
                }
                // Earlier characters are probed only when no later character settled the
                // direction.
                if (direction == 0)
                {
                    for (int k = wordPos - 1; k >= 0; k--)
                    {
                        y++;
                        x--;
                        direction = findDirection(container, posX, posY, x, y, idiom.substring(k, k + 1));
                        if (direction != 0)
                        {
                            break;
                        }
                    }
                }
                // The blank itself is not added; direction 0 stores an empty group, and a blank
                // whose character is in no idiom gets no entry.
                ArrayList<Integer> cells = new ArrayList<>();
                if (direction == 1)
                {
                    int cellX = posX;
                    // Along a row later characters lie to the right and earlier ones to the left,
                    // all on row posY; a character with no matching cell adds nothing.
                    for (int k = wordPos + 1; k < idiom.length(); k++)
                    {
                        cellX++;
                        collectCell(container, cells, cellX, posY, idiom.substring(k, k + 1));
                    }
                    cellX = posX;
                    for (int k = wordPos - 1; k >= 0; k--)
                    {
                        cellX--;
                        collectCell(container, cells, cellX, posY, idiom.substring(k, k + 1));
                    }
                }
                else if (direction == 2)
                {
                    // Along a column later characters sit at smaller y and earlier ones at larger
                    // y.
                    int cellY = posY;
                    for (int k = wordPos + 1; k < idiom.length(); k++)
                    {
                        cellY--;
                        collectCell(container, cells, posX, cellY, idiom.substring(k, k + 1));
                    }
                    cellY = posY;
                    for (int k = wordPos - 1; k >= 0; k--)
                    {
                        cellY++;
                        collectCell(container, cells, posX, cellY, idiom.substring(k, k + 1));
                    }
                }
                container.groupIndexMap.put(answerIndex, cells);
            }
        }
        int answerCount = activity.idiomData.data.conf.answer.size();
        // The first blank in config order is selected before conf.answer is shuffled; an empty
        // answer list throws IndexOutOfBoundsException here.
        activity.idiomContainer.setCurrentSelect(activity.idiomData.data.conf.answer.get(0));
        // This shuffle only randomises the order of the option buttons.
        Collections.shuffle(activity.idiomData.data.conf.answer);
        for (int i = 0; i < answerCount; i++)
        {
            // One button per blank, labelled with that blank's character, so a character used by
            // two blanks gets two buttons.
            final TextView textView = (TextView)LayoutInflater.from(activity).inflate(R.layout.option_item, null);
            textView.setText(activity.idiomData.data.conf.word.get(activity.idiomData.data.conf.answer.get(i)));
            textView.setTypeface(activity.font);
            textView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    // INVISIBLE, not GONE, so the button keeps its space in the flow layout and
                    // the other options do not move.
                    view.setVisibility(View.INVISIBLE);
                    IdiomContainer container = activity.idiomContainer;
                    String text = textView.getText().toString();
                    boolean correct;
                    // The tap is judged only against the selected cell and only by character, so
                    // any button with the same character counts as correct.
                    if (text.equals(container.idiomItems.get(container.currentIndex).word))
                    {
                        // An option shown in the cell before gets its button back
                        if (!TextUtils.isEmpty(container.itemViews.get(container.currentIndex).titleView.getText().toString()))
                        {
                            View lastWrongOption = container.lastWrongOption;
                            if (lastWrongOption != null)
                            {
                                lastWrongOption.setVisibility(View.VISIBLE);
                            }
                        }
                        // A correct entry leaves no wrong option waiting to be restored.
                        container.lastWrongOption = null;
                        container.itemViews.get(container.currentIndex).setBackgroundResource(R.drawable.bg_choice_item_2);
                        container.itemViews.get(container.currentIndex).titleView.setTextColor(0xffffffff);
                        container.itemViews.get(container.currentIndex).titleView.setText(text);
                        container.highlightGroup(container.currentIndex, true, view);
                        // Integer.valueOf makes this remove(Object), deleting the solved cell
                        // index; remove(int) would drop whatever sits at that position.
                        container.answers.remove(Integer.valueOf(container.currentIndex));
                        if (container.answers.size() > 0)
                        {
                            // The next selection is the first remaining blank, in the shuffled
                            // order, still in state 2; cells marked 3 by a wrong tap are passed
                            // over, and if none qualifies the selection stays where it is.
                            for (Integer index : container.answers)
                            {
                                if (container.idiomItems.get(index).state == 2)
                                {
                                    container.setCurrentSelect(index);
                                    break;
                                }
                            }
                        }
                        else
                        {
                            IdiomContainer.SuccessListener listener = container.successListener;
                            if (listener != null)
                            {
                                // The cast expects a PlayIdiomSuccessListener; any other
                                // listener type throws ClassCastException.
                                onLevelComplete((PlayIdiomSuccessListener) listener);
                            }
                        }
                        correct = true;
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(container.itemViews.get(container.currentIndex).titleView.getText().toString()))
                        {
                            View lastWrongOption = container.lastWrongOption;
                            if (lastWrongOption != null)
                            {
                                lastWrongOption.setVisibility(View.VISIBLE);
                            }
                        }
                        // The wrong button stays hidden and is remembered, so the next entry into
                        // a filled cell makes it visible again.
                        container.lastWrongOption = view;
                        container.itemViews.get(container.currentIndex).setBackgroundResource(R.drawable.bg_choice_item);
                        container.itemViews.get(container.currentIndex).titleView.setTextColor(0xffc7291a);
                        container.itemViews.get(container.currentIndex).titleView.setText(text);
                        // State 3 marks a cell that has shown a wrong answer.
                        container.idiomItems.get(container.currentIndex).state = 3;
                        container.highlightGroup(container.currentIndex, false, view);
                        correct = false;
                    }
                    if (correct)
                    {
                        PrefsUtil.onRightAnswer(IdiomBoardBuilder.this.activity);
                        // bonusCount is the streak of correct taps, shown as +N; a wrong tap sets
                        // it back to 0.
                        activity.bonusCount++;
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.titleView.setText("+" + activity.bonusCount);
                        activity.titleView.setVisibility(View.VISIBLE);
                        activity.emptyView.clearAnimation();
                        activity.titleView.clearAnimation();
                        // From level 11 on, the bounce also runs a BounceAnimationListener when it
                        // plays.
                        if(activity.level<11)
                            YoYo.with(Techniques.BounceIn).duration(500).playOn(activity.titleView);
                        else
                        {
                            YoYo.with(Techniques.BounceIn).duration(500).withListener(new BounceAnimationListener(activity) ).playOn(activity.titleView);
                        }
                    }
                    else
                    {
                        PrefsUtil.onWrongAnswer(IdiomBoardBuilder.this.activity);
                        activity.bonusCount = 0;
                    }
                }
            });
            activity.flowLayout.addView(textView);
        }
    }

    // Returns 1 if the character sits next along x, 2 if along y, 0 if neither
    private static int findDirection(IdiomContainer container, int posX, int posY, int x, int y, String ch)
    {
        // An item settles the direction only when exactly one test holds, and the first such item
        // wins: alongY looks in column posX at row y, alongX in row posY at column x, and both
        // need the character to match.
        for (int i = 0; i < container.idiomItems.size(); i++)
        {
            IdiomItem item = container.idiomItems.get(i);
            boolean alongY = item.posX == posX && item.posY == y && item.word.equals(ch);
            boolean alongX = item.posY == posY && item.posX == x && item.word.equals(ch);
            if (alongY != alongX)
            {
                return alongX ? 1 : 2;
            }
        }
        return 0;
    }

    // Adds the first not yet taken cell at (x, y) holding the character
    private static void collectCell(IdiomContainer container, ArrayList<Integer> cells, int x, int y, String ch)
    {
        // Indices already in cells are skipped, so two items at the same place with the same
        // character are not both taken.
        for (int i = 0; i < container.idiomItems.size(); i++)
        {
            if (!cells.contains(i))
            {
                IdiomItem item = container.idiomItems.get(i);
                if (item.posY == y && item.posX == x && item.word.equals(ch))
                {
                    cells.add(i);
                    return;
                }
            }
        }
    }

    /**
     * Ends the level once the last blank is solved. Stars are scored with the time limits already
     * set on the activity, and the limits are recomputed only afterwards for the result text. The
     * saved level is advanced last, so every record written here uses the level just played.
     */
    private void onLevelComplete(PlayIdiomSuccessListener completeHandler)
    {
        // Removing the buttons and the timer callback stops further taps and stops elapsedSeconds
        // from growing.
        activity.flowLayout.removeAllViews();
        activity.handler.removeCallbacks(activity.timerRunnable);
        // Each time limit met adds one star to activity.stars.
        if (activity.elapsedSeconds <= activity.secondStarTime)
        {
            activity.stars++;
        }
        if (activity.elapsedSeconds <= activity.thirdStarTime)
        {
            activity.stars++;
        }

        // Replace the stars this level had before in the total
        int allStars = PrefsUtil.get(activity, "all_starts", 0);
        int level = activity.level;
        if (!GuanqiaStore.loaded)
        {
            GuanqiaStore.loadGuanqiaData(activity);
        }
        GuankaItem oldItem;
        // Level n is stored at index n - 1.
        if (GuanqiaStore.guanqiaData.data.size() > level - 1)
        {
            oldItem = GuanqiaStore.guanqiaData.data.get(level - 1);
        }
        else
        {
            oldItem = null;
        }
        // Example: a total of 20 and a stored record of 1 star for this level, now cleared with 3
        // stars, gives 20 - 1 + 3 = 22; with no stored record the new stars are just added.
        PrefsUtil.put(activity, "all_starts", (oldItem != null ? allStars - oldItem.stars : allStars) + activity.stars);

        GuankaItem passedItem = new GuankaItem();
        passedItem.stars = activity.stars;
        passedItem.id = activity.level;
        passedItem.isPass = true;
        int index = passedItem.id - 1;
        if (!GuanqiaStore.loaded)
        {
            GuanqiaStore.loadGuanqiaData(activity);
        }
        // An existing record is updated in place, otherwise the new record is appended.
        if (GuanqiaStore.guanqiaData.data.size() > index)
        {
            GuanqiaStore.guanqiaData.data.get(index).stars = passedItem.stars;
            GuanqiaStore.guanqiaData.data.get(index).isPass = passedItem.isPass;
            GuanqiaStore.guanqiaData.data.get(index).id = passedItem.id;
            GuanqiaStore.guanqiaData.data.get(index).isJinji = passedItem.isJinji;
        }
        else
        {
            GuanqiaStore.guanqiaData.data.add(passedItem);
        }
        // The whole level list is saved as JSON under guanqia_data.
        PrefsUtil.put(activity, "guanqia_data", new Gson().toJson(GuanqiaStore.guanqiaData));

        OptionDialog resultDialog = OptionDialog.showDialog(activity, R.layout.activity_tongguanresult);
        // The sound plays unless config_clicksound holds something other than 1; 1 is also the
        // default.
        if (PrefsUtil.get(activity, "config_clicksound", 1) == 1)
        {
            PrefsUtil.playSound(activity, "successsound.mp3", false);
        }
        // Back presses and taps outside do not close the result dialog.
        resultDialog.setCancelable(false);
        // The activity's stamina text fields are pointed at views inside the dialog before
        // onLastTimeChanged(0) is called.
        activity.staminaText = resultDialog.findViewById(R.id.tili_count);
        activity.staminaStatusText = resultDialog.findViewById(R.id.yuanbao_count);
        activity.onLastTimeChanged(0);
        ImageView star1 = resultDialog.findViewById(R.id.small_star1);
        ImageView star2 = resultDialog.findViewById(R.id.small_star2);
        ImageView star3 = resultDialog.findViewById(R.id.small_star3);
        ImageView bigStar1 = resultDialog.findViewById(R.id.big_star1);
        ImageView bigStar2 = resultDialog.findViewById(R.id.big_star2);
        ImageView bigStar3 = resultDialog.findViewById(R.id.big_star3);
        TextView ruleText1 = resultDialog.findViewById(R.id.rule_text1);
        TextView ruleText2 = resultDialog.findViewById(R.id.rule_text2);
        TextView ruleText3 = resultDialog.findViewById(R.id.rule_text3);
        View rewardIcon1 = resultDialog.findViewById(R.id.reward_icon1);
        View rewardIcon2 = resultDialog.findViewById(R.id.reward_icon2);
        View rewardIcon3 = resultDialog.findViewById(R.id.reward_icon3);
        TextView rewardText1 = resultDialog.findViewById(R.id.reward_text1);
        TextView rewardText2 = resultDialog.findViewById(R.id.reward_text2);
        TextView rewardText3 = resultDialog.findViewById(R.id.reward_text3);
        int stars = activity.stars;
        // Only 1, 2 or 3 stars change the images; any other count leaves the images the layout
        // sets.
        if (stars == 1)
        {
            star1.setImageResource(R.mipmap.small_star_on);
            star2.setImageResource(R.mipmap.small_star_off);
            star3.setImageResource(R.mipmap.small_star_off);
            bigStar1.setImageResource(R.mipmap.big_star_on);
            bigStar2.setImageResource(R.mipmap.big_star_off);
            bigStar3.setImageResource(R.mipmap.big_star_off);
        }
        else if (stars == 2)
        {
            star1.setImageResource(R.mipmap.small_star_on);
            star2.setImageResource(R.mipmap.small_star_on);
            star3.setImageResource(R.mipmap.small_star_off);
            bigStar1.setImageResource(R.mipmap.big_star_on);
            bigStar2.setImageResource(R.mipmap.big_star_on);
            bigStar3.setImageResource(R.mipmap.big_star_off);
        }
        else if (stars == 3)
        {
            star1.setImageResource(R.mipmap.small_star_on);
            star2.setImageResource(R.mipmap.small_star_on);
            star3.setImageResource(R.mipmap.small_star_on);
            bigStar1.setImageResource(R.mipmap.big_star_on);
            bigStar2.setImageResource(R.mipmap.big_star_on);
            bigStar3.setImageResource(R.mipmap.big_star_on);
        }

        // Time limits for the extra stars grow with the number of idioms
        int idiomCount = activity.idiomData.data.conf.idiom.size();
        // Seconds per idiom for the second and third star: up to 20 idioms 15 and 10, up to 50 13
        // and 9, up to 100 13 and 8, 101 to 300 11 and 8, above 300 11 and 7. Example: 30 idioms
        // give 390 and 270.
        if (idiomCount <= 20)
        {
            activity.secondStarTime = idiomCount * 15;
            activity.thirdStarTime = idiomCount * 10;
        }
        else if (idiomCount <= 50)
        {
            activity.secondStarTime = idiomCount * 13;
            activity.thirdStarTime = idiomCount * 9;
        }
        else if (idiomCount <= 100)
        {
            activity.secondStarTime = idiomCount * 13;
            activity.thirdStarTime = idiomCount * 8;
        }
        else if (idiomCount > 300)
        {
            activity.secondStarTime = idiomCount * 11;
            activity.thirdStarTime = idiomCount * 7;
        }
        else
        {
            activity.secondStarTime = idiomCount * 11;
            activity.thirdStarTime = idiomCount * 8;
        }
        ruleText2.setText(PrefsUtil.formatDuration(activity.secondStarTime) + "\u79d2\u5185\u5b8c\u6210\u5173\u5361");
        ruleText3.setText(PrefsUtil.formatDuration(activity.thirdStarTime) + "\u79d2\u5185\u5b8c\u6210\u5173\u5361");

        boolean bonusLevel;
        // Bonus levels: after level 5 the gaps grow by 5 each time (5, 10, 15 up to 60) until 395,
        // then come every 60 levels through 1295.
        switch (activity.level)
        {
            case 5:
            case 10:
            case 20:
            case 35:
            case 55:
            case 80:
            case 110:
            case 145:
            case 185:
            case 230:
            case 280:
            case 335:
            case 395:
            case 455:
            case 515:
            case 575:
            case 635:
            case 695:
            case 755:
            case 815:
            case 875:
            case 935:
            case 995:
            case 1055:
            case 1115:
            case 1175:
            case 1235:
            case 1295:
                bonusLevel = true;
                break;
            default:
                bonusLevel = false;
                break;
        }
        // Normal levels add 8 to yuanbao (default 0); bonus levels show the extra reward icons and
        // add 3 to tili instead (default 10), e.g. 10 becomes 13.
        int reward = 8;
        String rewardKey;
        int current;
        if (bonusLevel)
        {
            rewardIcon1.setVisibility(View.VISIBLE);
            rewardIcon2.setVisibility(View.VISIBLE);
            rewardIcon3.setBackgroundResource(R.mipmap.reward_tili);
            rewardText3.setText("3");
            rewardKey = "tili";
            current = PrefsUtil.get(activity, "tili", 10);
            reward = 3;
        }
        else
        {
            rewardIcon1.setVisibility(View.GONE);
            rewardIcon2.setVisibility(View.GONE);
            rewardIcon3.setBackgroundResource(R.mipmap.reward_yuanbao);
            rewardText3.setText("8");
            rewardKey = "yuanbao";
            current = PrefsUtil.get(activity, "yuanbao", 0);
        }
        PrefsUtil.put(activity, rewardKey, current + reward);
        // The result dialog's three buttons share one ResultClickListener.
        resultDialog.setClickListeners(new ResultClickListener(activity), R.id.toHome, R.id.replay, R.id.reset);
        resultDialog.setOnDismissListener(new ResultDismissListener(activity));
        // new Handler() binds to the calling thread's Looper; the completion handler runs there
        // 200 ms later.
        new Handler().postDelayed(new PlayIdiomDelayedRunnable(completeHandler), 200L);
        // Pre-increment: the saved level is the next one, and activity.level moves on with it.
        PrefsUtil.put(activity, "level", ++activity.level);
    }
}
