/*
 * Builds and animates the game's scene2d popups: a sliding tip bar, a speech bubble, short toasts,
 * a confirm dialog, a pause or exit gift dialog and a shop panel, plus reusable actions for sound
 * and typewriter text. Every field is static, so these popups share one set of state. createTip
 * must run before showTip, showTipSequence or showBubble, because it builds the tip group, label
 * and bubble images they reuse, and font must be set before any label is made. The dialog and shop
 * builders remove any earlier overlayGroup before building a new one. Finished groups go onto
 * LayerManager layers, and button handlers pass purchases, resuming, saving and screen changes to
 * GiftManager, BattleScene, GameHud, SaveManager and the game listener.
 */
package com.cylaza.flight.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GameState;
import com.cylaza.flight.MainActivity;
import com.cylaza.flight.engine.widget.MaskActor;
import com.cylaza.flight.engine.widget.effect.EffectActor;
import com.cylaza.flight.engine.progress.ButtonFactory;
import com.cylaza.flight.progress.GiftManager;
import com.cylaza.flight.engine.progress.Layer;
import com.cylaza.flight.engine.progress.LayerManager;
import com.cylaza.flight.progress.SaveManager;
import com.cylaza.flight.engine.progress.SoundManager;
import com.cylaza.flight.engine.scene.action.CallbackAction;
import com.cylaza.flight.game.logic.AchieveManager;
import com.cylaza.flight.game.logic.PlayerData;
import com.cylaza.flight.game.screen.StageController;
import com.cylaza.flight.screen.hud.BattleScene;
import com.cylaza.flight.screen.hud.GameHud;

public class PopupManager {
    // 静态资源复用
    static String[] bubbleIds = {"001","006","007"};
    /**
     * Atlas region names for the bubble and its tail; createTip reads only the first entry of each
     * array.
     */
    static String[] hintIds = {"002","005","008"};

    // 静态UI元素
    // 飘窗相关
    static Group toastGroup;

    // 提示条相关
    static Group tipGroup;
    /**
     * Text line of the tip bar; textAction rewrites it when each queued tip starts.
     */
    static Label tipLabel;
    static Image tipArrow;
    /**
     * The sequence that tips are queued on; showTipSequence replaces it only when tipGroup has no
     * running actions, so a new tip waits for the current ones to finish.
     */
    static SequenceAction tipSequence;

    // 对话框相关
    static Group dialogGroup;

    // 气泡相关
    static Image bubbleImage;
    /**
     * bubbleImage and bubbleTail are single shared images, so adding them to a new bubble group
     * detaches them from any earlier bubble.
     */
    static Image bubbleTail;

    // 覆盖层相关
    static Group overlayGroup;
    /**
     * Created only by showShopDialog and drawn under the shop panel; closeOverlay hides it, so it
     * must already exist when closeOverlay runs.
     */
    private static MaskActor overlayMask;

    // 字体相关
    public static BitmapFont font;

    /**
     * Builds a one-shot action that fills a label with the text of an achievement entry; sequences
     * can use it to change the text at a set point.
     */
    static Action textAction(final Label label,final int tipId) {
        // One-shot action. It sets the text AchieveManager holds for that id and returns true, so a
        // sequence moves on in the same step.
        return CallbackAction.create(new CallbackAction.Callback() {
            @Override
            public boolean update(float dt, Actor actor) {

                // The lookup runs when the action is reached, not when it is built, so a queued
                // tip shows whatever text AchieveManager holds at that moment.
                label.setText(AchieveManager.get(tipId).getText());
                return true;
            }
        });
    }


    //声音动作
    public static Action playSoundAction(final String sound) {
        // Plays the sound once when the action is reached and returns true at once, so a sequence
        // moves on to its next action in the same frame.
        return CallbackAction.create(new CallbackAction.Callback() {
            @Override
            public boolean update(float dt, Actor actor) {
                SoundManager.playSound(sound);
                return true;
            }
        });
    }


    //逐字显示动作
    public static Action typewriterAction(final String text, final float interval, final Label label) {
        // Each character revealed also plays a key sound. The action ends only when the whole
        // string is showing, so the next action in a sequence waits until then.
        return CallbackAction.create(new CallbackAction.Callback() {

            // State of this one action instance, so each call of typewriterAction keeps its own
            // count and timer.
            private int shownChars = 0;
            private float delay = 0;

            @Override
            public boolean update(float delta, Actor actor) {
                // The loop spends the banked time on as many characters as it covers, so a long
                // frame still keeps pace. Example with interval 0.05: the first frame banks a
                // delta of 0.12 and shows nothing; the next frame shows two characters (0.12
                // becomes 0.07, then 0.02) and then adds its own delta.
                for (int i = 0; i < text.length(); i++) {
                    if (delay >= interval) {
                        shownChars++;
                        // Caps the count at the text length, so substring never goes past the end
                        // even if time keeps building up.
                        shownChars = Math.min(shownChars, text.length());

                        label.setText(text.substring(0,shownChars));
                        // 播放打字音效
                        SoundManager.playSound("word.ogg");
                        delay -= interval;
                    }
                }
                // Time is added after the reveal loop, so the first frame never shows a character
                // unless interval is zero or less. With such an interval, the whole text appears
                // in that first frame.
                delay += delta;

                // Returns true on the first update when the text is empty.
                return shownChars >= text.length();
            }
        });
    }

    // 初始化资源的辅助方法
    public static Label createLabel(String text, Color color, float scale) {
        // A fresh LabelStyle per label, so changing one label's colour does not touch the others;
        // the shared font must already be set.
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setFontScale(scale);
        return label;
    }

    /**
     * Puts the tip bar on the top layer; createTip must have run first, or a null group is passed.
     */
    public static void showTip() {
        LayerManager.add(Layer.top, PopupManager.tipGroup);
    }

    public static void showTipSequence(final int tipId) {
        // No-op until createTip has built the tip bar.
        if (tipGroup == null) return;

        // An empty action list means the previous sequence has finished, so a new one is started;
        // otherwise the tip is added to the end of the sequence that is still running.
        if (tipGroup.getActions().size == 0) {
            tipSequence= Actions.sequence();
            tipGroup.addAction(tipSequence);
        }
        // Each tip adds a sound and then a timed slide. The bar rises from its hidden y of -90 to
        // 5 in 0.5 s, holds for 1 s and drops back in 0.5 s, so each tip takes about 2 s of queue
        // time.
        tipSequence.addAction(PopupManager.playSoundAction("planebigtosmall.ogg"));
        tipSequence.addAction( Actions.sequence(
                    textAction(tipLabel,tipId),
                    Actions.moveTo(90, 5, 0.5f),
                    Actions.delay(1),
                    Actions.moveTo(90, -90, 0.5f)
                )
        );
    }

    /**
     * number picks both the dialog's title image and the first argument of the gift handler; what
     * is passed on only to the gift handler.
     */
    public static void showChoiceDialog(final int what, final int number) {

        buildDialog(number,true,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Runs the gift handler before the overlay is removed and UiAssets is told
                        // the dialog closed.
                        GameState.giftHandler.handle(number, what);

                        if (overlayGroup != null) {
                            overlayGroup.remove();
                            overlayGroup = null;
                        }
                        // UiAssets.onDialogClose is the counterpart of onDialogOpen, which
                        // buildDialog calls.
                        UiAssets.onDialogClose();
                        super.clicked(event, x, y);
                    }

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                    }
                },
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The cancel path closes the overlay first and then calls
                        // GiftManager.completePurchase.
                        if (overlayGroup != null) {
                            overlayGroup.remove();
                            overlayGroup = null;
                        }
                        UiAssets.onDialogClose();


                        GiftManager.completePurchase();
                        super.clicked(event, x, y);
                    }

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                    }
                });
    }

    // 统一构建对话框
    private static void buildDialog(int dialogId, boolean allowClose, ClickListener onConfirm,ClickListener onCancel) {
        // Only one overlay is kept at a time; an old one is taken off the stage before the new
        // group replaces the field.
        if (overlayGroup != null) {
            overlayGroup.remove();
        }
        overlayGroup = new Group();

        UiAssets.onDialogOpen();

        // 创建遮罩层
        MaskActor mask = new MaskActor();
        mask.setColor(0, 0, 0, 0.5f);
        mask.setPosition(0, 0);
        // The mask runs from -300 to 700 across and 200 past both the bottom and the top, so it
        // covers the whole screen even while the group scales in from its centre.
        mask.setArea(true, -300, -200, 1000, GameState.screenHeight + 400);
        overlayGroup.addActor(mask);

        overlayGroup.setPosition(0, 0);

        // 设置缩放原点
        overlayGroup.setOrigin(240, GameState.screenHeight / 2);

        // 添加背景
        Image bg = new Image(UiAssets.dialogAtlas.findRegion("100"));
        // Centres the background and moves it 20 px below the vertical middle.
        bg.setPosition(240 - bg.getWidth() / 2f, GameState.screenHeight / 2 - bg.getHeight() / 2f - 20);
        overlayGroup.addActor(bg);

        // 添加标题
        String dialogIdStr = (dialogId < 10 ? "0" : "") + dialogId;
        Image text = new Image(UiAssets.dialogAtlas.findRegion("2" + dialogIdStr));
        text.setPosition(240 - text.getWidth() / 2f, bg.getY() + bg.getHeight() / 2f - text.getHeight() / 2f);
        overlayGroup.addActor(text);

        // 添加确认按钮
        Button confirmBtn = ButtonFactory.create(UiAssets.dialogAtlas.findRegion("102"),UiAssets.dialogAtlas.findRegion("103"));
        // Places the confirm button 328 px above the bottom of the background.
        confirmBtn.setPosition(240 - confirmBtn.getWidth() / 2f, bg.getY() + 328);
        confirmBtn.addListener(onConfirm);

        // 添加取消按钮
        Button cancelBtn = ButtonFactory.create(UiAssets.dialogAtlas.findRegion("104"),UiAssets.dialogAtlas.findRegion("104"));
            cancelBtn.setPosition(bg.getX() + 413, bg.getY() + 44);
        cancelBtn.addListener(onCancel);
        // Cancel is added before confirm, so confirm is drawn on top and gets touches first where
        // the two overlap.
        overlayGroup.addActor(cancelBtn);

        overlayGroup.addActor(confirmBtn);

        // 添加按钮动效
        addEffectAtActor(confirmBtn, "hand", overlayGroup, 1.0f, 1.0f);

        // 添加缩放和淡入效果
        overlayGroup.setScale(0);
        // The group starts invisible at scale 0; the scale and fade actions run side by side for
        // 0.3 s.
        overlayGroup.setColor(1, 1, 1, 0);
        overlayGroup.addAction(Actions.scaleTo(1, 1, 0.3f));
        overlayGroup.addAction(Actions.fadeIn(0.3f));

        // 显示窗口
        LayerManager.add(Layer.ui, overlayGroup);
    }

    // 通用按钮动效方法
    public static void addEffectAtActor(Actor actor, String effectName,Group g, float sx, float sy) {


        // Places a looping effect at the centre of actor. The actor's coordinates must be in the
        // same parent as g, because the centre is worked out in g's space.
        EffectActor e = BattleScene.getEffect(effectName).obtain(g, actor.getX() + actor.getWidth() / 2f,
               actor.getY() + actor.getHeight() / 2f);
        e.setLooping(true); // 设置为无限循环
        e.setScaleX(sx);
        e.setScaleY(sy);

        g.addActor(e);
    }

    public static void addMovingEffect(Actor actor, String effectName,Group g, float fx, float fy,float sx, float sy) {


        // Same as addEffectAtActor, but the effect starts at (fx, fy) and glides to the actor's
        // centre over 0.7 s.
        EffectActor e = BattleScene.getEffect(effectName).obtain(g, fx, fy);
        e.setLooping(true); // 设置为无限循环
        e.setScaleX(sx);
        e.setScaleY(sy);

        e.addAction(Actions.moveTo( actor.getX() + actor.getWidth() / 2f,
                actor.getY() + actor.getHeight() / 2f,0.7f));
        g.addActor(e);
    }


    // 通用按钮动效方法
    public static void addButtonEffect(Button button, Group parent, float sx, float sy) {


        // Always uses the "ui_bigbutton" effect; the button must be a child of parent for the
        // centre to line up.
        EffectActor e = BattleScene.getEffect("ui_bigbutton").obtain(parent, button.getX() + button.getWidth() / 2f,
                button.getY() + button.getHeight() / 2f);
        e.setLooping(true); // 设置为无限循环
        e.setScaleX(sx);
        e.setScaleY(sy);

        parent.addActor(e);
    }



    // 显示气泡
    public static void showBubble(String text,final byte type) {
        // 添加空检查
        if (text == null || text.equals("")) return;


        // Types 0 to 3 run their game action at once and return, so no bubble is built for them;
        // any other type shows the bubble below.
        if (type == 1) {
            StageController.instance.proceed();
            return;
        }
        if (type == 0) {
            GiftManager.grantBossBonus();
            return;
        }
        if (type == 2) {
            GiftManager.onResume();

            return;
        }
        if (type == 3) {
            GameHud.gameListener.changeScreen(GameState.getMenuScreen());
            return;
        }

        final Group bubbleGroup = new Group();
        MaskActor fullMask = new MaskActor();
        // The mask reaches well past every edge because the group holding it is moved around; at
        // 0.8 alpha it darkens the scene behind the bubble.
        fullMask.setArea(true, -480, -400, 1000, GameState.screenHeight + 800);

        fullMask.setColor(0, 0, 0, 0.8f);
        bubbleGroup.addActor(fullMask);

        // An empty actor the size of the screen; it makes the group's bounds large enough to catch
        // touches anywhere, so a click on any part of the screen closes the bubble.
        Actor topActor = new Actor();

        topActor.setWidth(480);

        topActor.setHeight(GameState.screenHeight );
        topActor.setPosition(0, -200);
        bubbleGroup.addActor(topActor);
        // Starts off screen to the right and slides to x 15 over 0.3 s through the moveTo below.
        bubbleGroup.setPosition(480, GameState.screenHeight-300);

        // 添加缩放动作
        bubbleImage.setOrigin(bubbleImage.getWidth(), bubbleImage.getHeight());
        bubbleImage.setScale(0);
        bubbleImage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1, 1, 0.2f)));

        // 添加尾巴
        bubbleTail .setPosition(170, 0);

        bubbleGroup.addActor(bubbleTail);
        bubbleGroup.addActor(bubbleImage);
        // 添加文字标签

        Label label = createLabel(text, Color.WHITE, 1f);

        label.setPosition(25, 48);

        // 添加延迟淡入效果
        label.setColor(1, 1, 1, 0);
        // The text fades in at 0.3 s, after the bubble has finished scaling in.
        label.addAction(Actions.sequence(Actions.delay(0.3f), Actions.fadeIn(0.1f)));

        bubbleGroup.addActor(label);

        // 添加移动动作
        bubbleGroup.addAction(
                Actions.sequence(
                        Actions.moveTo(15, GameState.screenHeight - 600, 0.3f)
                )
        );

        LayerManager.add(Layer.ui, bubbleGroup);

        // 添加点击事件
        bubbleGroup.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The bubble is removed before the type's action runs, so the action starts with
                // the bubble already gone.
                bubbleGroup.remove();
                SoundManager.playSound("button.ogg");
                switch (type) {
                    case 0:
                        GiftManager.currSeq = GameState.scene == 5 ? 1 : 0;
                        GiftManager.grantBossBonus();
                        break;
                    case 1:
                        StageController.instance.proceed();
                        break;
                    case 2:
                        GiftManager.currSeq = 1;

                        GiftManager.onResume();
                        break;
                    case 3:
                        GameHud.gameListener.changeScreen(GameState.getMenuScreen());
                        break;
                }
                super.clicked(event, x, y);
            }
        });
    }

    //短暂飘窗
    public static void showToast(String text, float duration) {
        // 移除已有的提示
        if (toastGroup != null) {
            // Any earlier toast is removed even if the new text is empty, so calling this with an
            // empty string clears the toast on screen.
            toastGroup.remove();
        }


        // 检查文本是否为空
        if (text == null || text.equals("")) return;

        // 根据文本长度调整宽度
        float scale = text.length() > 10 ? text.length() / 10f : 1f;



        toastGroup = new Group();

        // The group's origin is the toast's centre point, five sixths of the way up the screen.
        toastGroup.setPosition(240,GameState.screenHeight*5/6);

        // 创建背景
        Image bg = new Image(UiAssets.tipAtlas.findRegion("7"));
        bg.setScale(scale);
        // setScale does not change getWidth, so the scaled width is worked out by hand to centre
        // the background on the group's x.
        bg.setX(-(bg.getWidth()*scale / 2f));
        toastGroup.addActor(bg);
        // The whole toast starts transparent and fades in with the action below.
        toastGroup.setColor(1, 1, 1, 0);

        // 创建文本
        Label label = createLabel(text, Color.WHITE, 1f);
        // Centres the text on the same x as the background, 5 px above its bottom.
        label.setPosition(-label.getWidth() / 2f, 5);
        toastGroup.addActor(label);

        // 添加动画效果
        toastGroup.addAction(Actions.sequence(
                Actions.fadeIn(0.2f),
                Actions.delay(duration),
                Actions.fadeOut(0.2f),
                Actions.removeActor()
        ));

        LayerManager.add(Layer.ui, toastGroup);
    }




    // 逐行逐字显示多行文字
    public static void addTextLines(String[] lines, Color color, float interval, Group group, int startX, int startY, int lineHeight, float hp) {

        // A single sequence on the group types the lines one after another; every label is added
        // empty at once, so the layout is fixed before any text shows.
        SequenceAction sequence= Actions.sequence();
        for (int i = 0; i < lines.length; i++) {

            Label label = createLabel("",color,1.2f);
            // Line i sits i*lineHeight below startY in the y-up stage coordinates, so the lines read downwards.
            label.setPosition(startX, startY-i*lineHeight);
            // Each line's typewriter action ends when that line is complete, and only then does
            // the next line start.
            sequence.addAction(typewriterAction(lines[i],interval, label));
            group.addActor(label);
        }
        group.addAction(sequence);


    }
    public static void createTip() {

        // Builds the tip bar and the bubble images. Any earlier tip group is replaced, so callers
        // must add the new one to a layer with showTip.
        tipGroup = new Group();
        Image bg = new Image(UiAssets.tipAtlas.findRegion("1"));

        tipArrow = new Image(UiAssets.tipAtlas.findRegion("2"));
        tipArrow.setPosition(260,24);
        tipGroup.addActor(bg);
        tipGroup.addActor(tipArrow);
        // Starts at y -90, below the screen, where showTipSequence brings it back after each tip.
        tipGroup.setPosition(90, -90);



        // 初始化标签
        tipLabel = createLabel("",Color.WHITE,1f);
        tipLabel.setPosition(66, 30);
        tipGroup.addActor(tipLabel);

        // 气泡图片
        bubbleImage = new Image(UiAssets.tipAtlas.findRegion(bubbleIds[0]));
        // The tail is built from the first entry of hintIds.
        bubbleTail = new Image(UiAssets.tipAtlas.findRegion(hintIds[0]));


    }
    public static void reset() {
        // The HUD's layer was cleared, so the old dialog and overlay groups are stale.
        dialogGroup = null;
        overlayGroup = null;
        // Rebuilds and re-adds the tip bar, because the old one went away with the cleared layer.
        createTip();
        showTip();
    }

    public static void showShortToast(String s) {
        // Shows a toast that holds for 2 s, about 2.4 s with its fades.
        showToast(s,2f);
    }

    /**
     * Acts as a toggle: if the gift dialog is open it closes, and if not it is built. flag 1 is
     * the pause variant and any other value is the exit variant.
     */
    public static void toggleGiftDialog(final int flag) {
        if (dialogGroup != null) {
            dialogGroup.remove();
            dialogGroup = null;
            // Closing the pause variant resumes play. If a popup exists, it shrinks with an
            // elastic ease over 0.3 s and a 3 s countdown starts; otherwise the battle is unpaused
            // and the music resumes at once.
            if(flag==1){
                if( GameHud.popup!= null){
                    GameHud.popup.addAction(Actions.sequence(Actions.scaleTo(0,0,0.3f, Interpolation.elasticOut),
                            GameHud.startCountdown(3f, GameHud.popup)));

                }else{
                    BattleScene.setPaused(false);
                    SoundManager.resumeMusic();
                }
            }
        } else {
            dialogGroup = new Group();
            dialogGroup.setWidth(412);
            dialogGroup.setHeight(456);
            dialogGroup.setOrigin(dialogGroup.getWidth()/2, dialogGroup.getHeight()/2);
            // Centres the 412 x 456 panel on the 480-wide screen; its origin is the panel centre,
            // so the scale-in grows from there.
            dialogGroup.setPosition(240-dialogGroup.getWidth()/2, GameState.screenHeight/2-dialogGroup.getHeight()/2);
            MaskActor mask = new MaskActor();
            mask.setColor(0, 0, 0, 0.5f);
            // The mask is offset by minus the group's position so it covers the screen from its
            // own origin. With screenHeight 800 the group sits at (34, 172), so the mask starts at
            // (-34, -172) and covers 480 x 800.
            mask.setArea(true, -dialogGroup.getX(), -dialogGroup.getY(), 480, GameState.screenHeight);
            dialogGroup.addActor(mask);

            Image bg = new Image(UiAssets.giftAtlas.findRegion("00"));
            dialogGroup.addActor(bg);
            // Gift artwork and the gift button appear only when GiftManager.enabled is true;
            // otherwise the panel offers only the exit and cancel buttons.
            if (GiftManager.enabled) {
                Image txt = new Image(UiAssets.giftAtlas.findRegion(flag == 1 ? "01" : "02"));
                txt.setPosition(202, 3);
                dialogGroup.addActor(txt);
                Image text = new Image(UiAssets.giftAtlas.findRegion(flag == 1 ? "10" : "11"));
                text.setPosition(0, 104);
                dialogGroup.addActor(text);
            }

            Button giftBtn = null;
            if (GiftManager.enabled) {
                giftBtn = ButtonFactory.create(UiAssets.giftAtlas.findRegion("20"));
                giftBtn.setPosition(141, 284);
                final Button finalGiftBtn = giftBtn;
                giftBtn.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        int giftId;
                        GiftManager.GiftType giftType;
                        // The pause variant buys gift 23 and the exit variant gift 24, each with
                        // its matching GiftType.
                        if (flag == 1) { // 暂停礼包
                            giftId = 23;
                            giftType = GiftManager.GiftType.PAUSE_GIFT;
                        } else { // 退出礼包
                            giftId = 24;
                            giftType = GiftManager.GiftType.EXIT_GIFT;
                        }

                        // The dialog closes right after the purchase call without resuming play,
                        // even from the pause variant.
                        GiftManager.purchase(giftId, giftType);

                        dialogGroup.remove();
                        dialogGroup = null;
                        super.clicked(event, x, y);
                    }

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // The button greys while pressed and turns white again on release, which
                        // is the pressed look used by every button in this dialog.
                        finalGiftBtn.setColor(Color.GRAY);
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        finalGiftBtn.setColor(Color.WHITE);
                        super.touchUp(event, x, y, pointer, button);
                    }
                });
            }

            final Button exitBtn = ButtonFactory.create(UiAssets.giftAtlas.findRegion(flag == 1 ? "32" : "33"));
            exitBtn.setPosition(10, 397);
            exitBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The field is nulled so the next toggle call builds a new dialog.
                    dialogGroup.remove();
                    dialogGroup = null;

                    // From the pause variant the game is saved and the menu screen is opened; from
                    // the exit variant the app is asked to exit.
                    if (flag == 1) {
                        SaveManager.saveGame(0, null);
                        GameHud.gameListener.changeScreen(GameState.getMenuScreen());
                    } else { // 退出游戏
                        MainActivity.exitGame();
                    }
                    super.clicked(event, x, y);
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    exitBtn.setColor(Color.GRAY);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    exitBtn.setColor(Color.WHITE);
                    super.touchUp(event, x, y, pointer, button);
                }
            });

            final Button cancelBtn = ButtonFactory.create(UiAssets.giftAtlas.findRegion("31"));
            cancelBtn.setPosition(265, 397);
            cancelBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    dialogGroup.remove();
                    dialogGroup = null;
                    // Cancel only closes the exit variant, but for the pause variant it also
                    // resumes in the same two ways as the toggle-close path above.
                    if (flag ==1) { // 暂停弹窗取消：恢复游戏

                        if( GameHud.popup!= null){
                            GameHud.popup.addAction(Actions.sequence(Actions.scaleTo(0f,0f,0.3f, Interpolation.elasticOut),
                                    GameHud.startCountdown(3f, GameHud.popup)));
                        }else{
                            BattleScene.setPaused(false);
                            SoundManager.resumeMusic();
                        }

                    }
                    super.clicked(event, x, y);
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    cancelBtn.setColor(Color.GRAY);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    cancelBtn.setColor(Color.WHITE);
                    super.touchUp(event, x, y, pointer, button);
                }
            });

            // Buttons are added after the artwork, so they are drawn on top and get touches first.
            if (giftBtn != null) dialogGroup.addActor(giftBtn);
            dialogGroup.addActor(exitBtn);
            dialogGroup.addActor(cancelBtn);

            dialogGroup.setScale(0);

            if (giftBtn != null) {

                addEffectAtActor(giftBtn, "hand", dialogGroup, 1, 1);
            }

            // Scales up from 0 over 0.2 s with an elastic ease from the panel centre.
            dialogGroup.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.elasticIn));
            LayerManager.add(Layer.ui, dialogGroup);
        }

    }
    public static void closeOverlay() {
        // The overlay is removed and nulled before the revive check, so later builders start
        // fresh.
        if (overlayGroup != null) {
            overlayGroup.remove();
            overlayGroup = null;
        }
        overlayMask.setVisible(false);
        // 还有复活次数时消耗一次并复活
        if (GameState.scene == 7 && PlayerData.getReviveCount() > 0) {
            PlayerData.setReviveCount(PlayerData.getReviveCount() - 1);
            GameHud.refreshLives();
            BattleScene.getWorld().clearBullets();
            BattleScene.getWorld().resetPlayer();
            AchieveManager.unlock(7);
            GameHud.shade.setVisible(false);
            BattleScene.setPaused(false);
            SoundManager.playMusic();
            GameHud.state = 1;
            SaveManager.saveGame(0, null);
        }
    }
    /**
     * flag selects which item's buy button gets the highlight effect and how the close button
     * behaves in scene 7.
     */
    public static void showShopDialog( final int flag) {
        if (overlayGroup != null) overlayGroup.remove();

        // The mask is its own actor on the UI layer, added before the panel so it is drawn
        // underneath it.
        if (overlayMask != null) overlayMask.remove();
        overlayMask = new MaskActor();
        overlayMask.setColor(0,0,0,0.7f);
        overlayMask.setPosition(0, 0);
        overlayMask.setArea(true, -300, -200, 1000, GameState.screenHeight + 400);
        LayerManager.add(Layer.ui, overlayMask);
        overlayGroup = new Group();
        Image bg = new Image(UiAssets.shopAtlas.findRegion("beijing"));
        // The panel takes the background's size, is centred 20 px below the middle of the screen
        // and scales in from its own centre.
        overlayGroup.setSize(bg.getWidth(), bg.getHeight());
        overlayGroup.setPosition(240 - overlayGroup.getWidth()/2f, GameState.screenHeight/2 - overlayGroup.getHeight()/2f - 20);
        overlayGroup.setOrigin(overlayGroup.getWidth()/2f, overlayGroup.getHeight()/2f);
        overlayGroup.setScale(0);
        overlayGroup.addActor(bg);

        for (int i = 0; i < 3; i++) {
            Group g = new Group();

            Image gift = new Image(UiAssets.shopAtlas.findRegion("gift"+(i+1)));

            gift.setPosition(0, 0);
            g.setSize(gift.getWidth(), gift.getHeight());
            g.setName("giftGroup"+i);
            // Three gift rows, 141 px apart, at y 90, 231 and 372 inside the panel.
            g.setPosition(28,90+i*141);
            g.addActor(gift);

            Button buyBtn = ButtonFactory.create(UiAssets.shopAtlas.findRegion("buy"));
            // Puts the buy button in the top-right corner of the item image, inset 5 px from the
            // right and 10 px from the top.
            buyBtn.setPosition(gift.getX() + gift.getWidth() - buyBtn.getWidth() - 5, gift.getY() + gift.getHeight() - buyBtn.getHeight() - 10);
            g.addActor(buyBtn);

            // 为指定的礼包添加特效
            if (flag == GiftManager.GiftType.SHOP_GIFT1.getId() + i) {
                addButtonEffect(buyBtn, g, 0.9f, 0.9f);
            }

            final int id = i;

            buyBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundManager.playSound("button.ogg");

                    // Purchase ids run 34 to 36 for the gift rows, and each row's GiftType is
                    // SHOP_GIFT1's id plus the row index.
                    GiftManager.purchase(34 + id, GiftManager.GiftType.fromId(GiftManager.GiftType.SHOP_GIFT1.getId() + id));
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    buyBtn.setColor(Color.GRAY);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buyBtn.setColor(Color.WHITE);
                    super.touchUp(event, x, y, pointer, button);
                }
            });
            overlayGroup.addActor(g);
        }
        for (int i = 0; i < 2; i++) {
            Group g = new Group();

            Image gift = new Image(UiAssets.shopAtlas.findRegion("bs"+(i+1)));

            gift.setPosition(0, 0);
            g.setSize(gift.getWidth(), gift.getHeight());
            g.setName("bsGroup"+i);
            // Two cards side by side at y 530, each shifted right by the card width plus a 5 px
            // gap.
            g.setPosition(28+i*(gift.getWidth()+5),530);
            g.addActor(gift);

            Button buyBtn = ButtonFactory.create(UiAssets.shopAtlas.findRegion("buy1"));
            buyBtn.setPosition(gift.getX() + gift.getWidth() - buyBtn.getWidth() - 5, gift.getY() + gift.getHeight() - buyBtn.getHeight() - 2);
            buyBtn.setName("bsBtn"+i);
            g.addActor(buyBtn);

            // 为指定的礼包添加特效
            if (flag == GiftManager.GiftType.SHOP_MONEY1.getId() + i) {
                addButtonEffect(buyBtn, g, 0.6f, 0.6f);
            }

            final int id = i;

            buyBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundManager.playSound("button.ogg");

                    // Purchase ids 37 and 38, with GiftTypes counted up from SHOP_MONEY1.
                    GiftManager.purchase(37 + id, GiftManager.GiftType.fromId(GiftManager.GiftType.SHOP_MONEY1.getId() + id));
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    buyBtn.setColor(Color.GRAY);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buyBtn.setColor(Color.WHITE);
                    super.touchUp(event, x, y, pointer, button);
                }
            });
            overlayGroup.addActor(g);
        }
        for (int i = 0; i < 2; i++) {
            Group g = new Group();

            Image gift = new Image(UiAssets.shopAtlas.findRegion("dj"+(i+1)));

            gift.setPosition(0, 0);
            g.setSize(gift.getWidth(), gift.getHeight());
            g.setName("djGroup"+i);
            // g's width was set to the image width just above, so the cards are spaced like the
            // row above, at y 626.
            g.setPosition(28+i*(g.getWidth()+5),626);
            g.addActor(gift);

            Button buyBtn = ButtonFactory.create(UiAssets.shopAtlas.findRegion("buy1"));
            buyBtn.setPosition(gift.getX() + gift.getWidth() - buyBtn.getWidth() - 5, gift.getY() + gift.getHeight() - buyBtn.getHeight() - 2);
            g.addActor(buyBtn);

            // 为指定的礼包添加特效
            if (flag == GiftManager.GiftType.SHOP_SHIELD.getId() + i) {
                addButtonEffect(buyBtn, g, 0.6f, 0.6f);
            }

            final int id = i;

            buyBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundManager.playSound("button.ogg");

                    // Purchase ids 39 and 40, with GiftTypes counted up from SHOP_SHIELD.
                    GiftManager.purchase(39 + id, GiftManager.GiftType.fromId(GiftManager.GiftType.SHOP_SHIELD.getId() + id));
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    buyBtn.setColor(Color.GRAY);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buyBtn.setColor(Color.WHITE);
                    super.touchUp(event, x, y, pointer, button);
                }
            });
            overlayGroup.addActor(g);
        }
        Button closeBtn = ButtonFactory.create(UiAssets.shopAtlas.findRegion("guanbi"));
        // Close sits 5 px in from the panel's right edge and 60 px above its bottom.
        closeBtn.setPosition(overlayGroup.getWidth() - closeBtn.getWidth() - 5, 60);

        closeBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("button.ogg");
                if (GameState.scene == 7) {
                    // In scene 7, a shop opened for REBORN either revives through closeOverlay
                    // when a revive is left, or goes to the failure path. showBubble with type 3
                    // switches straight to the menu screen.
                    if (flag == GiftManager.GiftType.REBORN.getId()) {
                        if (PlayerData.getReviveCount() > 0) {
                            closeOverlay();
                        } else {
                            overlayGroup.remove();
                            showBubble(GameText.challenge_failed.text(), (byte) 3);
                        }
                    } else {
                        overlayGroup.remove();
                        // Any other shop opened in scene 7 resumes play on close when there is no
                        // popup or the battle is paused.
                        if (GameHud.popup == null || BattleScene.isPaused()) {
                            BattleScene.setPaused(false);
                            SoundManager.playMusic();
                        }
                    }
                } else {
                    overlayGroup.remove();
                }
                // The mask is hidden and taken off the UI layer on every close path, after the
                // branch above.
                overlayMask.setVisible(false);
                LayerManager.remove(Layer.ui, overlayMask);
                super.clicked(event, x, y);
            }
        });

        overlayGroup.addActor(closeBtn);

        // Grows from scale 0 to full size in 0.2 s with an exp10Out ease, then joins the UI layer
        // above the mask.
        overlayGroup.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.exp10Out));
        LayerManager.add(Layer.ui, overlayGroup);
    }
}
