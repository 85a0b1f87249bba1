/*
 * Drives the game's screens as a state machine keyed by currentState. paint switches on the state.
 * It either draws on the canvas itself (logo, splash, loading, uploading, play, pause, score
 * tables, end image) or builds a List, Form or TextBox and makes it current. commandAction matches
 * the delivered screen and the shared primaryCommand/secondaryCommand fields, sets the next state
 * and calls display.setCurrent(this), so the next paint builds that state's screen. keyPressed and
 * keyReleased steer play through static flags on BoyGame and EnemyLayer. The saved level and two
 * three-entry high-score tables live in three record stores, mirrored by static arrays.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Acts as both the full-screen canvas and the command listener. Every list, form and text box it
 * builds reports back to commandAction here, and showing the canvas again is what triggers the
 * paint that builds the next state's screen.
 */
public class GameCanvas extends FullCanvas implements CommandListener {

    /**
     * State codes are only compared for equality in the switches of paint, commandAction and
     * keyPressed. A new state therefore just needs a value no other state uses; the values are
     * neither contiguous nor in declaration order.
     */
    public final static int STATE_LOGO = 100; 
    public final static int STATE_SPLASH = 101;
    public final static int STATE_MAIN_MENU = 102;
    public final static int STATE_PLAYING = 103;
    public final static int STATE_GAME_MENU = 104;
    public final static int STATE_HELP_MENU = 105;
    public final static int STATE_SETTINGS = 106;
    public final static int STATE_ABOUT = 107;
    public final static int STATE_HIGH_SCORE = 108;
    public final static int STATE_NORMAL_SCORES = 115;
    public final static int STATE_CHALLENGE_SCORES = 116;

    public final static int STATE_OVERVIEW_HELP = 117;
    public final static int STATE_PLAY_HELP = 118;
    public final static int STATE_KEY_HELP = 119;
    public final static int STATE_ITEM_HELP = 125;
    public final static int STATE_UNUSED_109 = 109;
    public final static int STATE_NEW_GAME_MENU = 110;
    public final static int STATE_SCORE_SUMMARY = 112;
    public final static int STATE_PAUSED = 111;
    public final static int STATE_LEVEL_CLEARED = 113;
    public final static int STATE_NAME_ENTRY = 114;
    public final static int STATE_LOADING = 120;
    public final static int STATE_UPLOADING = 121;
    public final static int STATE_UNUSED_123 = 123;
    public final static int STATE_UPLOAD_FORM = 122;
    /**
     * 0 is normal mode and 1 is challenge mode. It picks how STATE_PLAYING builds a fresh board,
     * which score store the summary loads and the main menu saves to, and whether a level clear
     * offers Save.
     */
    public static int gameMode = 0;
    /**
     * Raised when the left soft key pauses play and lowered when the same key resumes it.
     */
    public static boolean pauseRequested = false;
    /**
     * One handle shared by every record store method. Each open of any of the three stores
     * overwrites it, so only one store is worked on at a time.
     */
    static RecordStore recordStore;
    /**
     * Every paint reads this, and the first paint shows the logo.
     */
    public static int currentState = STATE_LOGO;
    /**
     * When true, the next STATE_PLAYING paint resets the clock to 180, clears the total score and
     * bonus, and builds the board before drawing. It is raised again after a level clear, a
     * finished game or a return to the main menu.
     */
    public static boolean gameInitPending = true;
    /**
     * Table slot from 0 to 2, with 0 the best, that the score from the name prompt goes into.
     */
    static byte insertRank = 0;
    /**
     * Name typed at the last name prompt, at most five characters because that is the text box's
     * limit.
     */
    static String playerName;
    TextBox nameBox;
    TextBox spareNameBox;
    TextBox spareNameBox2;
    Gauge progressGauge;
    /**
     * Direction keys held down while paused. updateScroll moves the view one step per paused paint
     * while any of them is set, and keyReleased clears them.
     */
    boolean leftHeld;
    boolean rightHeld;
    boolean upHeld;
    boolean downHeld;
    /**
     * Set once a name has been written into the high-score arrays. The next main-menu paint writes
     * the arrays to the store for gameMode and clears the flag, so the table reaches storage only
     * after the menu is shown.
     */
    boolean saveScorePending = false;
    private MIDlet midlet;
    /**
     * Every screen switch in this class goes through this Display.
     */
    private Display display;
    /**
     * Fixed screen size, used to centre the loading texts and the pause label and to clip the
     * clear. The white fill and the score table use getWidth and getHeight instead. The logo and
     * splash are centred on (88, 102), and 88 is half of 176.
     */
    static int screenWidth = 176, screenHeight = 208;
    static final int COLOR_WHITE = 0xFFFFFF;
    /**
     * Index 1, Resume Game, is deleted from this list when the saved level is below 3.
     * commandAction therefore maps the selected index two ways: in the short list Settings is 1
     * and Quit is 5, in the full list Settings is 2 and Quit is 6.
     */
    public final static String[] mainMenuItems = {"New Game", "Resume Game", "Settings", "Game Help", "High Score", "About", "Quit"};
    /**
     * Indices 0 to 4 match the cases of the game-menu branch in commandAction: resume, settings,
     * help, main menu, quit.
     */
    public final static String[] gameMenuItems = {"Resume Game", "Settings", "Game Help", "Main Menu", "Quit"};
    public final static String[] newGameModeItems = {"Normal Mode", "Challenge Mode"};
    public final static String[] highScoreModeItems = {"Normal Mode", "Challenge Mode"};
    /**
     * Index 0 turns sound on and index 1 turns it off. The settings screen preselects the entry
     * that matches soundOn.
     */
    public final static String[] settingsItems = {"Sound On", "Sound Off"};
    /**
     * Indices 0 to 3 map to the overview, play, key and item help forms in commandAction.
     */
    public final static String[] helpItems = {"Game Overview", "Game Play", "Key Information", "Item Information"};
    public final static String overviewText = 
            "Legend speaks of a treasure guarded by horrible monsters lying in an enchanted tower somewhere in the mist laden plains. Many have attempted to claim the prize, none escaped with their lives. The challenge was so great that the King decreed that whoever succeeds in getting the treasure will be called Sir Valiant. Our hero Kiki believes he is the bravest man in the world and sets out for the treasure.";
    
    public final static String playText = 
            "Each level contains a picture comprised of hidden marks. Marks will be revealed when Kiki runs over them. When all the marks have been revealed Kiki will advance to the next level.\nPress a direction key to have Kiki reach out. Kiki will rotate around any spokes he grabs onto until you let go of the key you pressed.\nYou have 3 lives. The game will be over when you run out of lives. You lose lives when you run into enemies or obstacles.\nIn Normal Mode the goal is to pass all 40 levels. In Challenge mode you only get one life and the levels are randomized.";
    
    /**
     * Describes the mapping that keyPressed implements with the KEY_ constants below.
     */
    public final static String keyInfoText = 
            "Left Soft Key: Pause/Ok\nRight Soft Key: Open Menu/Back\nKey 2: Reach Up\nKey 4: Reach Left\nKey 6: Reach Right\nKey 8: Reach Down\nKey 5: Shoot Apple Pits";
    
    public final static String itemInfoText = 
            "Power Ups\nApple: Get an extra apple pit. Shoot pits to stun enemies.\nBanana: +50 Points.\nClock: +50 Secs.\nHeart: Add 1 extra life.\nFeather: Increase speed for 15 secs.\nStar: Invincible. Enemies that run into you will be stunned for 15 secs.\nObstacles\nCrack: Kiki will be stunned for 5 secs.\nBones: You will lose one life.";
    
    public final static String aboutText = 
            "(C) Lumora 2004\n\nSupport and Information:\nwww.lumora.example";
    
    /**
     * logoImage and splashImage are set to null as soon as their timed screen ends. levelEndImage
     * is loaded by the loading screen and dropped when the end-of-game summary turns into the
     * score form.
     */
    Image logoImage;
    Image splashImage;
    Image levelEndImage;
    /**
     * Each list and form is rebuilt whenever its state is painted, and most are set to null once a
     * command on them has been handled. A reference test in commandAction therefore matches only
     * the screen built last.
     */
    List mainMenu;
    List settingsMenu;
    List gameMenu;
    List newGameMenu;
    List helpMenu;
    Form overviewForm;
    Form playForm;
    Form keyInfoForm;
    Form itemInfoForm;
    Form aboutForm;
    List highScoreMenu;
    Form nullScoreForm;
    Form clearNullScoreForm;
    Form levelClearForm;
    Form scoreForm;
    Form nameEntryForm;
    Form unusedForm;
    Form uploadForm;
    /**
     * Read when upload is chosen; their text is copied into username and password to prefill the
     * next upload form.
     */
    TextField userField;
    TextField passField;
    Command saveNameCommand;
    Command unusedCommand;
    Command helpBackCommand;
    Command settingsBackCommand;
    Command aboutBackCommand;
    Command highScoreBackCommand;
    Command nullScoreBackCommand;
    Command clearNullBackCommand;
    Command newGameBackCommand;
    Command levelNextCommand;
    Command levelClearCommand;
    Command scoreCommand;
    Command scoreOkCommand;
    /**
     * Shared by all screens. Each screen build replaces these with new Command objects, so
     * commandAction's identity test (command == primaryCommand) matches only the screen built
     * last. Several handlers null them before a canvas-drawn state that adds no commands.
     */
    Command primaryCommand;
    Command secondaryCommand;
    Command uploadCommand;
    /**
     * Set by the score summary when the total beats the top entry. When set, the name prompt also
     * offers Upload.
     */
    boolean isNewBest = false;
    /**
     * Written only by the settings handler and read to preselect the settings list.
     */
    static boolean soundOn = true;
    boolean unusedFlag1 = true;
    /**
     * First-paint flags for the logo and splash. The first paint of each state clears its flag and
     * records the start time that its 2000 ms check measures from.
     */
    boolean logoStarted = true;
    boolean splashStarted = true;
    /**
     * Set by loadRecords: true when initRecordStore reported the store ready, false otherwise.
     */
    boolean loadSucceeded = false;
    /**
     * Set by the summary when the total beats the third entry. It decides whether the score form
     * offers Yes and No or only Cancel.
     */
    boolean isNewHighScore = true;
    boolean unusedFlag2;
    //timer for logo
    private long logoStartTime = 0;
    private long logoNow = 0;
    //timer for splash
    private long splashStartTime = 0;
    private long splashNow = 0;
    //timer for game
    public static long lastKeyTime = 0;
    public static long unusedLong = 0;
    /**
     * The score summary keeps drawing the end image until more than 3000 ms have passed since this
     * time.
     */
    public static long scoreStartTime;
    private long scoreNow;
    /**
     * Last index chosen in each list, restored as the selection when that list is rebuilt.
     */
    private int helpSelection = 0;
    private int highScoreSelection = 0;
    private int mainMenuSelection = 0;
    private int gameMenuSelection = 0;
    private int newGameSelection = 0;
    
    
    /**
     * 1 when settings, help or about were opened from the main menu, 2 when opened from the
     * in-game menu; their Back and Select handlers return by it. The main-menu paint sets 1, and
     * opening the game menu from play sets 2.
     */
    private int menuOrigin = 1;
    
    // Key Codes
    public static final int KEY_UP_ARROW = -1;
    public static final int KEY_DOWN_ARROW = -2;
    public static final int KEY_LEFT_ARROW = -3;
    public static final int KEY_RIGHT_ARROW = -4;
    public static final int KEY_NUM2 = 50;
    public static final int KEY_NUM4 = 52;
    public static final int KEY_NUM5 = 53;
    public static final int KEY_NUM6 = 54;
    public static final int KEY_NUM8 = 56;
    public static final int KEY_NUM9 = 57;
    /**
     * Soft key 1 (left) pauses and resumes play. Soft key 2 (right) opens the game menu during
     * play and leaves the score tables.
     */
    public static final int KEY_SOFTKEY1 = -6;
    public static final int KEY_SOFTKEY2 = -7;
    
    /**
     * game is the scene painted during play; this class reads and resets its level, score, timer,
     * bonus and offsets. world is used here only through its savedState flag.
     */
    BoyGame world;
    GameScene game;
    Image unusedImage;
    Graphics unusedGraphics;
    /**
     * Start times for the loading and uploading delays. Each is set just before switching into its
     * state, and that state waits until 500 ms have passed.
     */
    long loadStartTime = 0;
    long loadNow = 0;
    long uploadStartTime = 0;
    long uploadNow = 0;
    /**
     * Raised when play is paused, so the first paused paint removes the canvas commands once
     * rather than on every frame.
     */
    boolean commandsCleared = true;
    /**
     * True after a clear that enters level 11, 21, 31, or 1 after the wrap. Next and Save then go
     * through the loading screen, which skips the player images and the end image and reloads the
     * rest.
     */
    boolean bonusLevel = false;
    boolean unusedFlag4 = true;
    boolean unusedFlag5 = true;
    /**
     * Kept after an upload form is submitted, so the next upload form starts filled in.
     */
    public String username = null;
    public String password = null;
    byte unusedByte = 0;
    int unusedInt;
    String unusedString;
// High Score Data

    static String[] highScoreNames = new String[]{"  ", "  ", "  "};
    static int[] highScores = new int[]{0, 0, 0};
    /**
     * Level, score and lives, in store record order. With these defaults unchanged, the first load
     * of an empty level store seeds and reads back level 1, score 0 and 0 lives.
     */
    static int[] savedLevelValues = new int[]{1, 0, 0};
  

   

    /**
     * Images load first, and failures are only printed, so a missing logo or splash leaves its
     * field null. game must exist before the logo screen ends, because the logo-to-splash switch
     * plays a sound through it.
     */
    public GameCanvas(GameMIDlet midlet) {
        
        try {
        loadImages();
        } catch(Exception ex) {ex.printStackTrace();}
        this.midlet = midlet;
        display = Display.getDisplay(midlet);
        game = new GameScene();
        world = new BoyGame();
    }

    /**
     * Both images are loaded inside one try, and the inner catch swallows any failure. If the logo
     * fails, the splash is never attempted and both fields stay null.
     */
    private void loadImages() throws Exception 
    {
        try {
        this.logoImage = Image.createImage("/images/bbmf.png");
            this.splashImage = Image.createImage("/images/Splash Screen.png");
        } catch (Exception e) {}
    }

    /**
     * Each call first fills the whole canvas white, then acts on currentState. List and Form
     * screens are recreated every time their state is painted, which is why handlers set the state
     * before calling display.setCurrent(this). Timed states read the clock on each pass and
     * request another repaint when they need to keep polling.
     */
    protected void paint(Graphics g)
    {            
        g.setColor(COLOR_WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        
            switch (currentState)
            {
                
// Display the logo
                case STATE_LOGO:
                    
                    g.drawImage(logoImage, 88, 102, Graphics.HCENTER | Graphics.VCENTER);
                    // On the first logo paint the flag drops, the start time is taken and one more
                    // paint is requested. Later paints only compare the clock.
                    if (this.logoStarted)
                    {
                        this.logoStarted = false;
                        this.logoStartTime = System.currentTimeMillis();
                        repaint();
                    }            
                    logoNow = System.currentTimeMillis();            
            // After more than 2000 ms, sound 0 plays, the state moves to the splash and the logo
            // image is dropped before the splash is drawn on the next paint.
            if (logoNow - logoStartTime > 2000) {
                game.playSound(0);
                currentState = STATE_SPLASH;
                logoImage = null;
                repaint();
            }
                    break;
                    
// Splash Screen
                case STATE_SPLASH:
                    
                    g.drawImage(splashImage, 88, 102, Graphics.HCENTER | Graphics.VCENTER);
                    // Same two-second pattern as the logo, without the sound, ending in the main
                    // menu.
                    if (splashStarted)
                    {
                        splashStarted = false;
                        splashStartTime = System.currentTimeMillis();
                        repaint();
                    }
                    splashNow = System.currentTimeMillis();
            if (splashNow - splashStartTime > 2000) {
                currentState = STATE_MAIN_MENU;
                splashImage = null;
                repaint();
            }
                    break;
                    
// Main Menu
                case STATE_MAIN_MENU:
                   // A fresh list is built on every main-menu paint. Whether Resume is kept
                   // depends on the saved level that loadRecords(0) puts into game.level just
                   // below.
                   mainMenu = new List("Main Menu", List.IMPLICIT, mainMenuItems, null);
                   
                   // Reads the level store into game.level, game.score and BoyGame.lives. If the
                   // store holds no records yet, it is first seeded from savedLevelValues.
                   loadRecords(0);
                   menuOrigin = 1;
                   // Resume is offered only for a saved level of 3 or more. Normal-mode Save comes
                   // after every third level cleared, so clearing level 3 saves level 4 and shows
                   // Resume. After the wrap from 40, a save stores level 1 and hides it again.
                   if (game.level < 3) {
                       mainMenu.delete(1);
                   }
                    mainMenu.setSelectedIndex(mainMenuSelection, true);
                    primaryCommand = new Command("Select", Command.OK, 1);
                    mainMenu.addCommand(primaryCommand);
                    
                    mainMenu.setCommandListener(this);
                    display.setCurrent(mainMenu);
                    
                    // A name entered at the end of a game only changes the arrays. They are
                    // written here, on the next main-menu paint, to gameScore in normal mode or
                    // gameNullScore in challenge mode.
                    if (saveScorePending) {
                        if (gameMode == 0) {
                            saveRecords(1);
                            saveScorePending = false;
                        } else {
                            saveRecords(2);
                            saveScorePending = false;
                        }
                    }
                    
                    break;
                    
// Actual Gameplay
                case STATE_PLAYING:
                    
                    // Fresh start for a new game, a new level or a return from the menu: 180
                    // seconds, with score and bonus cleared. The board is then built from the
                    // level's cells in normal mode, or as a random board in challenge mode. The
                    // flag drops, so later frames only draw.
                    if (gameInitPending) {
                        game.timeLeft = 180;
                        game.totalScore = 0;
                        game.bonus = 0;                  
                        if (gameMode == 0) {
                            game.convertLevelCells();
                        } else {
                            game.randomizeTileBoard();
                        }
                        gameInitPending = false;
                    }
                    
                    // Zeroing the loading clock here means every later switch to STATE_LOADING
                    // must set a fresh loadStartTime, as each one in commandAction does.
                    loadNow = 0;
                    loadStartTime = 0;
                    game.paint(g);
                    break;
                    
// Game Menu 
                case STATE_GAME_MENU:
                    
                    // The game menu has Select only. Leaving it goes through Resume Game, Main
                    // Menu or Quit, or through a submenu whose Back returns here by menuOrigin.
                    gameMenu = new List("Game Menu", List.IMPLICIT, gameMenuItems, null);
                    gameMenu.setSelectedIndex(gameMenuSelection, true);
                    primaryCommand = new Command("Select", Command.OK, 1);
                    gameMenu.addCommand(primaryCommand);
                    gameMenu.setCommandListener(this);
                    display.setCurrent(gameMenu);
                    break;
                   
// Help 
                case STATE_HELP_MENU:                                        
                   helpMenu = new List("Help", List.IMPLICIT, helpItems, null);
                   helpMenu.setSelectedIndex(helpSelection, true);
                   removeCommand(primaryCommand);
                   removeCommand(secondaryCommand);
                   // Fresh Select and Back commands replace the shared fields, so a command held
                   // by an older screen no longer matches in commandAction.
                   primaryCommand = new Command("Select", Command.OK, 1); 
                   helpMenu.addCommand(primaryCommand);
                   secondaryCommand = new Command("Back", Command.BACK, 1); 
                   helpMenu.addCommand(secondaryCommand);                   
                   helpMenu.setCommandListener(this);
                   display.setCurrent(helpMenu);
                   break;
                
// Settings 
                case STATE_SETTINGS:
                    
                    settingsMenu = new List("Settings", List.IMPLICIT, settingsItems, null);               
                    removeCommand(primaryCommand);
                    removeCommand(secondaryCommand);
                    primaryCommand = new Command("Select", Command.OK, 1);
                    settingsMenu.addCommand(primaryCommand);
                    secondaryCommand = new Command("Back", Command.BACK, 1);
                    settingsMenu.addCommand(secondaryCommand);
                    
                    settingsMenu.setCommandListener(this);
                    // Preselects the entry matching the current sound setting, so Select without
                    // moving the cursor keeps that setting.
                    if (soundOn)
                    {
                        settingsMenu.setSelectedIndex(0, true);   
                    }
                    else
                    {
                        settingsMenu.setSelectedIndex(1, true);   
                    }
                    display.setCurrent(settingsMenu);
                    break;
                    
// About
                case STATE_ABOUT:
                    
                    // A Form with only Back; Back returns by menuOrigin to the menu that opened
                    // it.
                    aboutForm = new Form("About");
                    aboutForm.append(aboutText);
                    removeCommand(primaryCommand);
                    removeCommand(secondaryCommand);
                    
                    secondaryCommand = new Command("Back", Command.BACK, 1);
                    aboutForm.addCommand(secondaryCommand);
                    
                    aboutForm.setCommandListener(this);
                    display.setCurrent(aboutForm);
                    break;
                    
// High Scores Menu
                case STATE_HIGH_SCORE:
                    
                    // Picks which table to show: index 0 is normal mode (gameScore) and index 1 is
                    // challenge mode (gameNullScore).
                    highScoreMenu = new List("High Score", List.IMPLICIT, highScoreModeItems, null);
                    highScoreMenu.setSelectedIndex(highScoreSelection, true);
                    
                    removeCommand(primaryCommand);
                    removeCommand(secondaryCommand);
                    
                    primaryCommand = new Command("Select", Command.OK, 1);
                    secondaryCommand = new Command("Back", Command.BACK, 1);
                    
                    highScoreMenu.addCommand(primaryCommand);
                    highScoreMenu.addCommand(secondaryCommand);
                    
                    highScoreMenu.setCommandListener(this);
                    display.setCurrent(highScoreMenu);
                    
                    break;
                    
// New Game Menu
                case STATE_NEW_GAME_MENU:
                    
                    // Mode picker: index 0 is normal mode with three lives and index 1 is
                    // challenge mode with one life, as set in commandAction.
                    newGameMenu = new List("New Game Menu", List.IMPLICIT, newGameModeItems, null);
                    newGameMenu.setSelectedIndex(newGameSelection, true);
                    
                    removeCommand(primaryCommand);
                    removeCommand(secondaryCommand);
                    
                    primaryCommand = new Command("Select", Command.OK, 1);
                    newGameMenu.addCommand(primaryCommand);
                    secondaryCommand = new Command("Back", Command.BACK, 1);
                    newGameMenu.addCommand(secondaryCommand);
                    
                    newGameMenu.setCommandListener(this);
                    display.setCurrent(newGameMenu);
                    
                    break;
                    
                    
// Paused State
                case STATE_PAUSED:
                    
                    // The first paused frame removes the canvas commands. Every frame then scrolls
                    // by the held keys, redraws the board and writes Pause with its top centred on
                    // (88, 104).
                    if (commandsCleared) {
                        commandsCleared = false;
                        removeCommand(primaryCommand);
                        removeCommand(secondaryCommand);
                    }
                    updateScroll();
                    game.paint(g);
                    g.setColor(51, 69, 9);
                    g.drawString("Pause", screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.TOP);
                    
                    break;

// Score Summary
                case STATE_SCORE_SUMMARY:
                    // As on level clear, the canvas can be painted again before the form set
                    // below takes it off screen, with the end image gone; the form stays set until
                    // it is answered, so only the passes before it draw.
                    if (scoreForm != null) break;
                    
                    // Every pass before the form exists drops the level's images and enemies and
                    // rebuilds the board cells. gameInitPending makes the next game start from a
                    // fresh board.
                    removeCommand(primaryCommand);
                    removeCommand(secondaryCommand);
                    
                    game.unloadImages();
                    EnemyLayer.release();
                    
                    game.convertLevelCells();
                    gameInitPending = true;
                    
                    // The end image covers the screen from the top-left corner. Each pass ends
                    // with repaint, which keeps the 3000 ms check polled until the form is set.
                    g.drawImage(levelEndImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    scoreNow = System.currentTimeMillis();
                    if (this.scoreNow - this.scoreStartTime > 3000L) {
                        levelEndImage = null;
                        // The game has ended, so the next game's loading reloads the end image.
                        bonusLevel = false;
                    
                        scoreForm = new Form("Scoring ");
                        scoreForm.append("Total Score:" + game.totalScore + "\n");
                        
                        // Placeholder rows go in before loading, as on the table screens, so a
                        // store created by this load starts from them, not from the other mode's
                        // table that the arrays may still hold.
                        setPlaceholderRows();
                        if (gameMode == 0) {
                            loadRecords(1);
                        } else {
                            loadRecords(2);
                        }
                        // Only a total strictly above the third entry enters the table, and only
                        // one strictly above the first counts as a new best. With 500, 300 and 100
                        // stored, 350 is a new high score but not a best, and 100 is neither.
                        if (game.totalScore > highScores[2]) {
                                isNewHighScore = true;
                                if (game.totalScore > highScores[0]) {
                                    isNewBest = true;
                                } else {
                                    isNewBest = false;
                                }
                        } else {
                            isNewHighScore = false;
                        }
                        removeCommand(primaryCommand);
                        removeCommand(secondaryCommand);
                        // Yes leads to the name prompt. No or Cancel goes back to the main menu
                        // without changing the table arrays.
                        if (isNewHighScore) {
                            scoreForm.append("New High Score!\n");
                            scoreForm.append("Save it ?");   
                            primaryCommand = new Command("Yes", Command.OK, 1);
                            secondaryCommand = new Command("No", Command.BACK, 1);
                            scoreForm.addCommand(primaryCommand);
                            scoreForm.addCommand(secondaryCommand);
                            
                        } else {
                            secondaryCommand = new Command("Cancel", Command.BACK, 1);
                            scoreForm.addCommand(secondaryCommand);
                        }
                        scoreForm.setCommandListener(this);
                        display.setCurrent(scoreForm);
                    }
                    repaint();
                    break;
                    
// Level Clear Form
                case STATE_LEVEL_CLEARED:                                                            
                                          
                    // Levels run 1..40, and clearing 40 wraps back to 1. The canvas can be painted
                    // again before display.setCurrent(levelClearForm) below takes it off screen;
                    // the form stays set until Next or Save, so only the first pass advances.
                    if (levelClearForm != null) break;
                    if (game.level < 40) {
                        game.level++;
                    } else {
                        game.level = 1;
                    }
                    
                    // Entering level 11, 21 or 31, or level 1 after the wrap, marks a bonus level.
                    // Enemy data is released here and reloaded through the loading screen when
                    // Next or Save is chosen.
                    if (Math.abs(game.level % 10) == 1)
                    {
                        EnemyLayer.release();
                        bonusLevel = true;
                    } else {
                       bonusLevel = false;                       
                    }
                    
                    // Resets the player, enemy and scene flags to the title phase used at the
                    // start of each level and clears the scroll offsets. The next level then waits
                    // for key 5 before play begins.
                    BoyGame.menuShown = true;
                    game.convertLevelCells();  
                    // The next STATE_PLAYING pass builds the next board of the mode played, a new
                    // random one in challenge mode.
                    gameInitPending = true;
                    
                    game.boardCleared = false;
                    BoyGame.placed = true;
                    EnemyLayer.init = true;
                    GameScene.phaseEnabled = true;
                    GameScene.stageReady = true;
                    GameScene.phase = GameScene.PHASE_IDLE;
                    BoyGame.state = BoyGame.STATE_TITLE;
                    EnemyLayer.state = EnemyLayer.STATE_WAVE;
                    game.offsetX = 0;
                    game.offsetY = 0;
                    game.bonus = 0;
                    // The running score becomes the total shown on the form, and the bonus count
                    // starts again from 0 for the next level.
                    game.totalScore = game.score;
                    levelClearForm = new Form("Scoring ");
                    levelClearForm.append("Total Score:" + game.totalScore + "\n");
                    // Levels cleared is level - 1. Clearing level 7 shows 7 here, and after the
                    // wrap from 40 it shows 0.
                    levelClearForm.append("Levels:" + (game.level - 1));
               
                    // Save appears only in normal mode when the levels cleared are a multiple of
                    // 3. Clearing level 6 gives (7 - 1) % 3 = 0; clearing level 7 gives 1. Next is
                    // always offered, as a BACK command.
                    int s = Math.abs((game.level-1) % 3);
                
                    removeCommand(primaryCommand);
                    removeCommand(secondaryCommand);
                    if (s == 0 && gameMode == 0) {
                        primaryCommand = new Command("Save", Command.OK, 1);
                        levelClearForm.addCommand(primaryCommand);                    
                    } 
                    secondaryCommand = new Command("Next", Command.BACK, 1);
                    levelClearForm.addCommand(secondaryCommand);
                    levelClearForm.setCommandListener(this);
                    display.setCurrent(levelClearForm);
                    break;
// Name Entry
                case STATE_NAME_ENTRY:
                    
                    // At most five characters of any text (constraint 0). Save is always added;
                    // Upload only for a new best.
                    nameBox = new TextBox("input name:", "", 5, 0);
                    primaryCommand = new Command("Save", Command.SCREEN, 1);
                    nameBox.addCommand(primaryCommand);
                    if (isNewBest) {
                        uploadCommand = new Command("Upload", Command.SCREEN, 1);
                        nameBox.addCommand(uploadCommand);
                    }
                    nameBox.setCommandListener(this);
                    display.setCurrent(nameBox);
                    break;
                    
// Normal mode high score table
                case STATE_NORMAL_SCORES:
                    // Placeholders first, then the normal-mode store. If the store was empty it is
                    // seeded from these placeholders, so a fresh table shows three placeholder
                    // rows with 0.
                    setPlaceholderRows();
                    loadRecords(1);
                    drawHighScores(String.valueOf(highScores[0]), String.valueOf(highScores[1]), String.valueOf(highScores[2]), g);            
                    // This table is drawn on the canvas with no commands. The right soft key,
                    // handled in keyPressed, goes back to the mode list.
                    removeCommand(primaryCommand);
                    removeCommand(secondaryCommand);
                    System.gc();
                    break;
                                        
// Challenge mode high score table
                case STATE_CHALLENGE_SCORES:
                    // Same as the normal table, but reads the challenge-mode store.
                    setPlaceholderRows();
                    loadRecords(2);
                    drawHighScores(String.valueOf(highScores[0]), String.valueOf(highScores[1]), String.valueOf(highScores[2]), g);            
                    removeCommand(primaryCommand);
                    removeCommand(secondaryCommand);
                    System.gc();
                    break;
                    
// Help Form
                case STATE_OVERVIEW_HELP:                                        
                   // Each help form gets a fresh Back command in secondaryCommand, and Back
                   // returns to the help list. The play, key and item forms below follow the same
                   // pattern.
                   overviewForm = new Form("Game Overview");
                   overviewForm.append(overviewText); 
                   secondaryCommand = new Command("Back", Command.BACK, 1); 
                   removeCommand(secondaryCommand);
                   overviewForm.addCommand(secondaryCommand);                   
                   overviewForm.setCommandListener(this);
                   display.setCurrent(overviewForm);
                   break;
                    
// Play Form
                case STATE_PLAY_HELP:                                        
                   playForm = new Form("Game Play");
                   playForm.append(playText);  
                   secondaryCommand = new Command("Back", Command.BACK, 1);
                   removeCommand(secondaryCommand);
                   playForm.addCommand(secondaryCommand);
                   playForm.setCommandListener(this);
                   display.setCurrent(playForm);
                   break;                
                                      
// Key Info Form
                case STATE_KEY_HELP:                                        
                   keyInfoForm = new Form("Key Information");
                   keyInfoForm.append(keyInfoText);  
                   secondaryCommand = new Command("Back", Command.BACK, 1);
                   removeCommand(secondaryCommand);
                   keyInfoForm.addCommand(secondaryCommand);
                   keyInfoForm.setCommandListener(this);
                   display.setCurrent(keyInfoForm);
                   break;                
                                                         
// Item Info Form
                case STATE_ITEM_HELP:                                        
                   itemInfoForm = new Form("Item Information");
                   itemInfoForm.append(itemInfoText);  
                   secondaryCommand = new Command("Back", Command.BACK, 1);
                   removeCommand(secondaryCommand);
                   itemInfoForm.addCommand(secondaryCommand);
                   itemInfoForm.setCommandListener(this);
                   display.setCurrent(itemInfoForm);
                   break;
                
                case STATE_LOADING:
                    // Direction keys and key 5 act during play only while BoyGame.menuShown is
                    // true; loading clears it.
                    BoyGame.menuShown = false;
                    loadNow = System.currentTimeMillis();
                    
                    clearScreen(g, COLOR_WHITE);
                    g.setColor(0);                
                    // Centred from font metrics. With a text width of 60 and a font height of 16,
                    // the text is drawn at (58, 96).
                    g.drawString("Loading...", (screenWidth - g.getFont().stringWidth("Loading...")) / 2, (screenHeight - g.getFont().getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                    // Images load only once 500 ms have passed since loadStartTime, so the loading
                    // text shows before the blocking loads. Until then, each pass asks for another
                    // repaint.
                    if (loadNow - loadStartTime >= 500) {
                    try {
                        // On a bonus level the player images and end image are not reloaded; only
                        // the scene and enemy images are. Otherwise all are loaded, and the end
                        // image only when none is held.
                        if (bonusLevel == false) {                        
                            BoyGame.loadImages();
                            
                            if (levelEndImage == null)
                                levelEndImage = Image.createImage("/images/end02.png");
                            
                            
                        }
                    
                        game.loadImages();               
                      
                        EnemyLayer.loadImagesAndFrames();
                        
                    } catch (Exception ex) {ex.printStackTrace();}
                    
                    // Play starts even when a load failed, since the exception is only printed.
                    currentState = STATE_PLAYING;
                    } 
                    repaint(); 
                    break;
            
                case STATE_UPLOADING:
                    
                    uploadNow = System.currentTimeMillis();
                    
                    clearScreen(g, COLOR_WHITE);
                    g.setColor(0);                
                    // Centred the same way as the loading text.
                    g.drawString("Uploading...", (screenWidth - g.getFont().stringWidth("Uploading...")) / 2, (screenHeight - g.getFont().getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                    // Same 500 ms delay as loading. The state is set to the main menu before the
                    // uploader thread starts, and polling stops there: the uploader's screens come
                    // next, so the menu cannot cover them, and the next paint returns to the menu.
                    if (uploadNow - uploadStartTime >= 500) {

                    String names[];
                    String values[];
                    
                    // The uploader receives one name/value pair, Level with the value 1, together
                    // with the total score as text.
                    names = new String[] { "Level" };
                    values = new String[] {Integer.toString(1) };
                    currentState = STATE_MAIN_MENU;
                    ScoreUploader as = new ScoreUploader(username, password,
                            "GAME_ID",Integer.toString(game.totalScore),
                            "en", names.length, names, values, display.getCurrent(), this, display);
                    as.start();

                    } else {
                    repaint(); 
                    }
                    break;
                
                case STATE_UPLOAD_FORM:
                    // Both fields are prefilled with the last username and password typed. The
                    // user field takes up to 10 characters as an e-mail address, and the password
                    // up to 8 digits.
                    uploadForm = new Form("upload");
                    userField = new TextField("user", null, 10, TextField.EMAILADDR);
                    if (username != null) 
                        userField.setString(username);
                    uploadForm.append(userField);
                    passField = new TextField("pass", null, 8, TextField.NUMERIC);
                    if (password != null)
                        passField.setString(password);
                    uploadForm.append(passField);
                    
                    uploadForm.append("Please input your username. (5-10 letters or numbers)\n" +
                        "Please input your password. (6-8 numbers)");
                    primaryCommand = new Command("upload", Command.OK, 1);
                    uploadForm.addCommand(primaryCommand);
                    // Cancel, like any command other than upload on this form, returns to the main
                    // menu.
                    secondaryCommand = new Command("cancel", Command.BACK, 2);
                    uploadForm.addCommand(secondaryCommand);
                    uploadForm.setCommandListener(this);
                    display.setCurrent(uploadForm);
                    break;
            }
    }

    /**
     * Dispatches on the pair of screen and command, both compared by reference. The first branch
     * whose screen field and command field are the delivered objects runs. The uploading branch
     * matches on currentState alone, whatever the screen. Most branches null the handled screen
     * and set the next state before display.setCurrent(this), whose paint builds the next screen.
     */
    public void commandAction(Command command, Displayable displayable)
    {
        
        // Main Menu Actions
        if (displayable == mainMenu && command == primaryCommand) {     
            
            // Saved so the list reopens on the same index.
            mainMenuSelection = mainMenu.getSelectedIndex();
                       
            // Same test that removed Resume when the list was built, so the index maps onto the
            // entries actually shown.
            if (game.level < 3) {
                // Parse the actions for the list selection
                switch (mainMenu.getSelectedIndex())
                {
                    // New Game
                    case 0:
                        currentState = STATE_NEW_GAME_MENU;
                        display.setCurrent(this);
                        break;

                    // Settings
                    case 1:
                        currentState = STATE_SETTINGS;
                        display.setCurrent(this);
                        break;

                    // Help
                    case 2:
                        currentState = STATE_HELP_MENU;
                        display.setCurrent(this);
                        break;

                    // High Score
                    case 3:
                        currentState = STATE_HIGH_SCORE;
                        display.setCurrent(this);
                        break;

                    // About
                    case 4:
                        currentState = STATE_ABOUT;
                        display.setCurrent(this);
                        break;

                    // Quit
                    case 5:
                        removeCommand(primaryCommand);
                        removeCommand(secondaryCommand);
            
                        // Quit releases the scene and enemy resources and resets the player before
                        // asking the MIDlet to exit.
                        game.unloadImages();
                        EnemyLayer.release();
                        BoyGame.reset();
                        GameMIDlet.exit();
                        break;
                } 
            } else {
                 // Parse the actions for the list selection
                switch (mainMenu.getSelectedIndex())
                {
                    // New Game
                    case 0:
                        currentState = STATE_NEW_GAME_MENU;
                        display.setCurrent(this);
                        break;
                        
                    // Resume Game
                    case 1:
                        // Resume puts the scene, player and enemy flags back into the title phase
                        // and resets the offsets. Level, score and lives already come from the
                        // level store read when the menu was painted. It goes through loading,
                        // which waits 500 ms from loadStartTime.
                        GameScene.phaseEnabled = true;
            BoyGame.placed = true;
            EnemyLayer.init = true;
            BoyGame.titleReady = true;
            GameScene.phase = GameScene.PHASE_IDLE;
            BoyGame.state = BoyGame.STATE_TITLE;
            EnemyLayer.state = EnemyLayer.STATE_WAVE;
            game.offsetX = 0;
            game.offsetY = 0;
                         loadStartTime = System.currentTimeMillis();
                        currentState = STATE_LOADING;
                        display.setCurrent(this);
                        break;
                        
                    // Settings    
                    case 2:
                        currentState = STATE_SETTINGS;
                        display.setCurrent(this);
                        break;

                    // Help
                    case 3:
                        currentState = STATE_HELP_MENU;
                        display.setCurrent(this);
                        break;

                    // High Score
                    case 4:
                        currentState = STATE_HIGH_SCORE;
                        display.setCurrent(this);
                        break;

                    // About
                    case 5:
                        currentState = STATE_ABOUT;
                        display.setCurrent(this);
                        break;

                    // Quit
                    case 6:
                        removeCommand(primaryCommand);
                        removeCommand(secondaryCommand);
            
                        game.unloadImages();
                        EnemyLayer.release();
                        BoyGame.reset();
                        GameMIDlet.exit();
                        break;
                } 
            }
        
            // Dropped after any choice, so the next main-menu paint builds a fresh list.
            mainMenu = null;                                         
                    
    } else if (displayable == helpMenu && command == primaryCommand) {
                        
            helpSelection = helpMenu.getSelectedIndex();
            
            
            
                        
            // Go to the appropriate information screen for the list selection
            if (helpMenu.getSelectedIndex() == 0) {
                currentState = STATE_OVERVIEW_HELP;
                display.setCurrent(this);
            } else if (helpMenu.getSelectedIndex() == 1) {
                currentState = STATE_PLAY_HELP;
                display.setCurrent(this);
            } else if (helpMenu.getSelectedIndex() == 2) {
                currentState = STATE_KEY_HELP;
                display.setCurrent(this);
            } else if (helpMenu.getSelectedIndex() == 3) {
                currentState = STATE_ITEM_HELP;
                display.setCurrent(this);
            }
            
            helpMenu = null;
            
        } else if (displayable == helpMenu && command == secondaryCommand) {
                        
            // Back to the menu the help was opened from
            helpMenu = null;            
            helpBackCommand = null;   
                
            // menuOrigin 1 returns to the main menu; any other value returns to the game menu.
            if (menuOrigin == 1) {
            currentState = STATE_MAIN_MENU;
            } else {
                currentState = STATE_GAME_MENU;
            }
            display.setCurrent(this);
            
        } else if (displayable == overviewForm && command == secondaryCommand) {
                        
            // Back to help menu
            overviewForm = null;            
            helpBackCommand = null;                     
            currentState = STATE_HELP_MENU;            
            display.setCurrent(this);
        } else if (displayable == playForm && command == secondaryCommand) {
                        
            // Back to help menu
            playForm = null;            
            helpBackCommand = null;                     
            currentState = STATE_HELP_MENU;            
            display.setCurrent(this);
        } else if (displayable == keyInfoForm && command == secondaryCommand) {
                        
            // Back to help menu
            keyInfoForm = null;            
            helpBackCommand = null;                     
            currentState = STATE_HELP_MENU;            
            display.setCurrent(this);
        } else if (displayable == itemInfoForm && command == secondaryCommand) {
                        
            // Back to help menu
            itemInfoForm = null;            
            helpBackCommand = null;                     
            currentState = STATE_HELP_MENU;            
            display.setCurrent(this);
        } else if (displayable == settingsMenu && command == primaryCommand) {
            
            // Set the sound according to the selection from the menu
            if (settingsMenu.getSelectedIndex() == 0) {
                soundOn = true;
            } else if (settingsMenu.getSelectedIndex() == 1) {
                soundOn = false;
            }
                        
        if (menuOrigin == 1) {
            currentState = STATE_MAIN_MENU;
            } else {
            currentState = STATE_GAME_MENU;
            }
            settingsMenu = null;
            display.setCurrent(this);
            
        } else if (displayable == settingsMenu && command == secondaryCommand) {
        
            // Back to the menu the settings were opened from
            settingsMenu = null;            
            settingsBackCommand = null;                     
            if (menuOrigin == 1) {
                currentState = STATE_MAIN_MENU;
            } else {
                currentState = STATE_GAME_MENU;
            }
            display.setCurrent(this);
            
        } else if (displayable == aboutForm && command == secondaryCommand) {
        
            // Back to the menu the about screen was opened from
            aboutForm = null;            
            aboutBackCommand = null; 
            
         if (menuOrigin == 1) {
                currentState = STATE_MAIN_MENU;
            } else {
                currentState = STATE_GAME_MENU;
            }
        
            display.setCurrent(this);
        } else if (displayable == highScoreMenu && command == primaryCommand) {
            
            highScoreSelection = highScoreMenu.getSelectedIndex();
                        
            // Which Menu Item
            if (highScoreMenu.getSelectedIndex() == 0) {
                // The table states draw on the canvas with no commands, so the shared command
                // fields are nulled here. The right soft key returns to this list.
                highScoreMenu = null;
                 primaryCommand = null;
         secondaryCommand = null;
                currentState = STATE_NORMAL_SCORES;
                display.setCurrent(this);
            } else if (highScoreMenu.getSelectedIndex() == 1) {
                highScoreMenu = null;
                 primaryCommand = null;
         secondaryCommand = null;
                currentState = STATE_CHALLENGE_SCORES;
                display.setCurrent(this);
            }
            
            highScoreMenu = null;
        } else if (displayable == highScoreMenu && command == secondaryCommand) {
        
            // Back to main menu
            highScoreMenu = null;            
            highScoreBackCommand = null;
            
            currentState = STATE_MAIN_MENU;
            
            display.setCurrent(this);
                        
        } else if (displayable == nullScoreForm && command == nullScoreBackCommand) {    
 
            // Both of these forms return to the high-score list and repaint it.
            nullScoreForm = null;
            nullScoreBackCommand = null;
            currentState = STATE_HIGH_SCORE;            
            display.setCurrent(this);
            repaint();
        } else if (displayable == clearNullScoreForm && command == clearNullBackCommand) {
            
            clearNullScoreForm = null;
            clearNullBackCommand = null;
            currentState = STATE_HIGH_SCORE;
            display.setCurrent(this);
            repaint();
        } else if(currentState == STATE_UPLOADING && command == secondaryCommand) {
            // While uploading, the current secondaryCommand from any screen returns to the main
            // menu.
            currentState = STATE_MAIN_MENU;
            display.setCurrent(this);
            repaint();
       
        
        } else if (displayable == levelClearForm && command == secondaryCommand) {
        
            levelClearForm = null;
            levelNextCommand = null; 
            levelClearCommand = null;            
            // Next gives a full 180-second clock and the title phase. On a bonus level, the enemy
            // data released at the clear is reloaded through the loading screen. Otherwise play
            // resumes directly, and gameInitPending builds the new board.
            game.timeLeft = 180;
            
            BoyGame.menuShown = true;
            BoyGame.titleReady = true;
            
            if (bonusLevel) {
                loadStartTime = System.currentTimeMillis();
                currentState = STATE_LOADING;
            
                display.setCurrent(this);
            }else {
                currentState = STATE_PLAYING;
                display.setCurrent(this);
            }
        } else if (displayable == scoreForm && command == primaryCommand) {
        
            // Yes on the score form goes to the name prompt, where the score is inserted.
            scoreForm = null;
            scoreOkCommand = null;
            scoreCommand = null;
        
            currentState = STATE_NAME_ENTRY;
            display.setCurrent(this);    
        
        }  else if (displayable == nameBox && command == uploadCommand) {
            // Upload path: the score is inserted into the table as in the Save path below, then
            // the upload form follows. The table is still written on the next main-menu paint
            // through saveScorePending.
            playerName = nameBox.getString();    
            nameBox = null;
            nameEntryForm = null;
            saveNameCommand = null;
                    
            // Find the rank of the new score and shift the lower entries down
            for (byte i = 0; i < 3; i++) {
                if (highScores[i] < game.totalScore) {
                    insertRank = i;
                    break;
                }
            }
            // Entries from the rank down move one slot lower, losing the old third. With rank 1,
            // 500, 300, 100 becomes 500, 300, 300, then 500, 350, 300 once the new entry is
            // written. Rank 2 only overwrites the third.
            if (insertRank != 2) {
                for (int i = 2; i != insertRank; i--) {
                    highScoreNames[i] = highScoreNames[i - 1];
                    highScores[i] = highScores[i - 1];
                }
            }
            highScoreNames[insertRank] = playerName;
            highScores[insertRank] = game.totalScore;
            saveScorePending = true;
            uploadStartTime = System.currentTimeMillis();
            currentState = STATE_UPLOAD_FORM;
            display.setCurrent(this); 
        } else if (displayable == uploadForm) {
            // Submitting stores the typed credentials and starts the uploading state's 500 ms
            // wait; any other command goes back to the main menu. Both paths drop the form and the
            // shared commands.
            if (command == primaryCommand) {
                username = userField.getString();
                password = passField.getString();
                uploadStartTime = System.currentTimeMillis();
                currentState = STATE_UPLOADING;
                display.setCurrent(this);
            } else {
                currentState = STATE_MAIN_MENU;
                display.setCurrent(this);
            }
            uploadForm = null;
            userField = null;
            passField = null;
            primaryCommand = null;
            secondaryCommand = null;
        } else if (displayable == nameBox && command == primaryCommand) {
        
            // Save sets the state first, then inserts the score into the table exactly as on the
            // upload path. The next main-menu paint writes the table to its store.
            currentState = STATE_MAIN_MENU; 
            playerName = nameBox.getString();
            System.out.println("fasgfhds=" + nameBox.size());
            nameBox = null;
            nameEntryForm = null;
            saveNameCommand = null;
                    
            // Find the rank of the new score and shift the lower entries down
            for (byte i = 0; i < 3; i++) {
                if (highScores[i] < game.totalScore) {
                    insertRank = i;
                    break;
                }
            }
            if (insertRank != 2) {
                for (int i = 2; i != insertRank; i--) {
                    highScoreNames[i] = highScoreNames[i - 1];
                    highScores[i] = highScores[i - 1];
                }
            }
            highScoreNames[insertRank] = playerName;
            highScores[insertRank] = game.totalScore;
            saveScorePending = true;
                    
            display.setCurrent(this);
        } else if (displayable == scoreForm && command == secondaryCommand) {
        
            // No or Cancel on the score form goes back to the main menu with the table unchanged.
            scoreForm = null;
            scoreOkCommand = null;
            scoreCommand = null;
        
            currentState = STATE_MAIN_MENU;
            display.setCurrent(this);    
        
        

    } else if (displayable == levelClearForm && command == primaryCommand) {
        // Level store layout: the first record holds the level, the second the score, the third
        // the lives.
        savedLevelValues[0] = game.level;
        savedLevelValues[1] = game.totalScore;
        savedLevelValues[2] = BoyGame.lives;
            // Written before the Next steps below run, so the saved level is the one about to be
            // played.
            saveRecords(0);
            levelClearForm = null;
            levelNextCommand = null; 
            levelClearCommand = null;            
            game.timeLeft = 180;
            
            BoyGame.menuShown = true;
            BoyGame.titleReady = true;
            
            if (bonusLevel) {
                loadStartTime = System.currentTimeMillis();
                currentState = STATE_LOADING;
            
                display.setCurrent(this);
            }else {
                currentState = STATE_PLAYING;
                display.setCurrent(this);
            }
    } else if (displayable == newGameMenu && command == primaryCommand) {
            
            // Both modes restart from level 1 with score 0 and the title-phase flags. They differ
            // only in lives (3 or 1) and in gameMode.
            newGameSelection = newGameMenu.getSelectedIndex();
            
            switch(newGameSelection) {
                case 0:
                // Normal Mode
                    game.level = 1;
                    BoyGame.lives = 3;
                    game.score = 0;
                    GameScene.phaseEnabled = true;
            BoyGame.placed = true;
            EnemyLayer.init = true;
            BoyGame.titleReady = true;
            GameScene.phase = GameScene.PHASE_IDLE;
            BoyGame.state = BoyGame.STATE_TITLE;
            EnemyLayer.state = EnemyLayer.STATE_WAVE;
                    gameMode = 0;
                    game.offsetX = 0;
                    game.offsetY = 0;
                    break;
                case 1:
                // Challenge Mode
                    game.level = 1;
                    BoyGame.lives = 1;
                    game.score = 0;
                    GameScene.phaseEnabled = true;
            BoyGame.placed = true;
            EnemyLayer.init = true;
            BoyGame.titleReady = true;
            GameScene.phase = GameScene.PHASE_IDLE;
            BoyGame.state = BoyGame.STATE_TITLE;
            EnemyLayer.state = EnemyLayer.STATE_WAVE;
                    gameMode = 1;
                    game.offsetX = 0;
                    game.offsetY = 0;
                    break;
                }
            // Loading waits 500 ms from this stamp before it loads the images and starts play.
            loadStartTime = System.currentTimeMillis();
                        
            newGameMenu = null;
         
                      
            currentState = STATE_LOADING;
            
            display.setCurrent(this);
            repaint();
        
    } else if (displayable == newGameMenu && command == secondaryCommand) {
        
            newGameMenu = null;
            newGameBackCommand = null;
            currentState = STATE_MAIN_MENU;
            display.setCurrent(this);                  
        
    } else if (displayable == gameMenu && command == primaryCommand) {
            
            gameMenuSelection = gameMenu.getSelectedIndex();
            
            // Go to the appropriate menu item
            switch (gameMenu.getSelectedIndex()) {
                    
            
            // Resume Current Game
            case 0:
                // Resume returns to play without rebuilding the board, because gameInitPending
                // stays false while a level is in progress.
                currentState = STATE_PLAYING;
                display.setCurrent(this);
                break;
                    
            // Settings Menu
            case 1:
                currentState = STATE_SETTINGS;
                display.setCurrent(this);
                break;
                
            // Help Menu
            case 2:
                currentState = STATE_HELP_MENU;
                display.setCurrent(this);
                break;
                        
            // Main Menu; clean up resources
            case 3:                        
        
                // Main Menu drops the scene and enemy resources, rebuilds the board cells and
                // flags a fresh board, so a later New Game or Resume starts the level from the
                // beginning. menuOrigin goes back to 1.
                game.unloadImages();
                EnemyLayer.release();
                game.convertLevelCells();
                gameInitPending = true;
                game.boardCleared = false;
                BoyGame.menuShown = true;        
                removeCommand(primaryCommand);
                removeCommand(secondaryCommand);
                        
                currentState = STATE_MAIN_MENU;
                display.setCurrent(this);                  
                menuOrigin = 1;
                break;
                        
            // Quit
            case 4:
                removeCommand(primaryCommand);
                removeCommand(secondaryCommand);
            
                game.unloadImages();
                EnemyLayer.release();
                BoyGame.reset();
                GameMIDlet.exit();
                break;                                      
            }
            
            gameMenu = null;            
        } 
    }

    // Keys Pressed
    public void keyPressed(int keyCode)
    {    
        // Only play, pause and the two score tables react to key presses; every other state
        // ignores them.
        switch (currentState) {
        
// Main Gameplay   
            case STATE_PLAYING:            
                
                // The soft keys are ignored while BoyGame.state is 6. The right soft key opens the
                // game menu and records that settings, help and about should return there.
                if (keyCode == KEY_SOFTKEY2 && BoyGame.state != 6) 
                {
                    currentState = STATE_GAME_MENU;
                    menuOrigin = 2;
                    repaint();
                }
                
                // The left soft key pauses. commandsCleared makes the first paused paint remove
                // the commands; no repaint is requested here.
                if (keyCode == KEY_SOFTKEY1 && BoyGame.state != 6) 
                {
                    currentState = STATE_PAUSED;
                    commandsCleared = true;
                    pauseRequested = true;
                }
                // Each reach key acts only in the play phase and while menuShown is true. It
                // clears the other three reach flags, so at most one direction is active. Up and 2
                // share a case, as do 4 and left, 6 and right, and 8 and down.
                if ((keyCode == KEY_NUM2 || keyCode == KEY_UP_ARROW) && BoyGame.menuShown)
                {
        
                    if (BoyGame.state == BoyGame.STATE_PLAY) {
                        lastKeyTime = System.currentTimeMillis();
                        BoyGame.reachUp = true;
                        BoyGame.reachRight = false;
                        BoyGame.reachLeft = false;
                        BoyGame.reachDown = false;
                    }
                }
                if ((keyCode == KEY_NUM4 || keyCode == KEY_LEFT_ARROW) && BoyGame.menuShown)
                {
        
                    if (BoyGame.state == BoyGame.STATE_PLAY) {
                       lastKeyTime = System.currentTimeMillis();
                       BoyGame.reachLeft = true;
                       BoyGame.reachRight = false;
                       BoyGame.reachUp = false;
                       BoyGame.reachDown = false;
                    }
                }   
            
                // Key 5 does two jobs. While game.bonus is positive it uses one, counting it down
                // and setting world.savedState and BoyGame.animating; a bonus of 2 leaves 1. While
                // the title phase is ready, it starts play for the player and the enemies.
                if (keyCode == KEY_NUM5 && BoyGame.menuShown && (game.bonus > 0 || BoyGame.titleReady))
                {
                    if (game.bonus > 0) {
                        world.savedState = true;
                            game.bonus--;
                        BoyGame.animating = true;
                    }
                    // savedStamp is taken on every accepted key 5, whichever job ran.
                    game.savedStamp = System.currentTimeMillis();
                    if (BoyGame.titleReady) {
                        BoyGame.state = BoyGame.STATE_PLAY;
                        EnemyLayer.state = EnemyLayer.STATE_PLAY;
                        BoyGame.titleReady = false;
                    }       
                }      
                
                if ((keyCode == KEY_NUM6 || keyCode == KEY_RIGHT_ARROW))
                {
                    if (BoyGame.menuShown && BoyGame.state == BoyGame.STATE_PLAY) {
                        lastKeyTime = System.currentTimeMillis();
                        BoyGame.reachRight = true;
                        BoyGame.reachLeft = false;
                        BoyGame.reachUp = false;
                        BoyGame.reachDown = false;
                    }
                }
                if ((keyCode == KEY_NUM8 || keyCode == KEY_DOWN_ARROW) && BoyGame.menuShown)
                {
                    if (BoyGame.state == BoyGame.STATE_PLAY) {
                        lastKeyTime = System.currentTimeMillis();
                       BoyGame.reachDown = true;
                       BoyGame.reachRight = false;
                       BoyGame.reachLeft = false;
                       BoyGame.reachUp = false;
                    }
                }     
                break;
                
            case STATE_PAUSED:       
                // Resuming zeroes every scroll offset on the scene, the player and the enemies, so
                // the view returns to where play was paused.
                if (keyCode == KEY_SOFTKEY1) {                         
                    BoyGame.offsetX = 0;
                    BoyGame.offsetY = 0;
            
                    EnemyLayer.offsetX = 0;
                    EnemyLayer.offsetY = 0;
                    game.scrollX = 0;
                    game.scrollY = 0;
                    pauseRequested = false;
                    currentState = STATE_PLAYING;
                    menuOrigin = 2;
                } 
                
                
                
                // Direction keys only mark themselves as held; updateScroll does the moving on
                // each paused paint.
                if ((keyCode == KEY_NUM2 || keyCode == KEY_UP_ARROW))
                {
                    upHeld = true;
                }          
                if ((keyCode == KEY_NUM4 || keyCode == KEY_LEFT_ARROW))
                {
                    leftHeld = true;
                }
                if ((keyCode == KEY_NUM6 || keyCode == KEY_RIGHT_ARROW))
                {
                    rightHeld = true;
                }
                if ((keyCode == KEY_NUM8 || keyCode == KEY_DOWN_ARROW))
                {
                    downHeld = true;
                }
            
                break;
            case STATE_NORMAL_SCORES:
                
                // The right soft key, labelled Back on the table, returns to the high-score mode
                // list.
                if (keyCode == KEY_SOFTKEY2) {
            
                    currentState = STATE_HIGH_SCORE;            
                    repaint();
            
                }
                break;
            case STATE_CHALLENGE_SCORES:
                if (keyCode == KEY_SOFTKEY2) {
            
                    currentState = STATE_HIGH_SCORE;            
                    repaint();
            
                }
                break;
        }            
    }

    // Scrolls the paused view by 8 pixels per frame while a direction key is held
    private void updateScroll() {
        if (this.upHeld) {
            // Up is allowed while 24 + offsetY + scrollY < 21, that is, while the sum is below -3.
            // From -40 it steps through -32, -24, -16 and -8 and stops at 0.
            if (24 + game.offsetY + game.scrollY < 21) {
                // Each step moves the scene scroll and the player and enemy offsets by the same 8
                // pixels, so the sprites stay over the board.
                game.scrollY += 8;
                BoyGame.offsetY += 8;
                EnemyLayer.offsetY += 8;
            }
        }
        if (this.leftHeld) {
            // Left moves while offsetX + scrollX is below -2, so from -20 it goes to -12, -4, then
            // 4, and stops.
            if (game.offsetX + game.scrollX < -2) {
                game.scrollX += 8;
                BoyGame.offsetX += 8;
                EnemyLayer.offsetX += 8;
            }
        }
        if (this.rightHeld) {
            // Right moves while the sum is at least -76. From 0 it steps down to -80, the first
            // value below -76.
            if (game.offsetX + game.scrollX >= -76) {
                game.scrollX -= 8;
                BoyGame.offsetX -= 8;
                EnemyLayer.offsetX -= 8;
            }
        }
        if (this.downHeld) {
            // Down moves while 240 + offsetY + scrollY >= 193, that is, while the sum is at least
            // -47. From 0 it stops at -48.
            if (240 + game.offsetY + game.scrollY >= 193) {
                game.scrollY -= 8;
                BoyGame.offsetY -= 8;
                EnemyLayer.offsetY -= 8;
            }
        }
        
    }

    // Keys Released
    public void keyReleased(int keyCode)
    {
        // Releasing a direction key during play, outside the title phase, ends the reach. Vertical
        // keys call findColumn and horizontal keys call findRow, then the transition flag drops,
        // pos[2] takes actionCode and every reach flag clears. In pause, releases stop the
        // matching scroll.
        switch (currentState) {
            case STATE_PLAYING:
                if ((keyCode == KEY_NUM2 || keyCode == KEY_UP_ARROW) && BoyGame.state != BoyGame.STATE_TITLE)
                {
            
                    // findColumn or findRow runs first, so pos[2] receives actionCode as it stands
                    // after that call.
                    BoyGame.findColumn();
                    BoyGame.inTransition = false;
                    BoyGame.pos[2] = BoyGame.actionCode;
                    BoyGame.reachRight = false;
                    BoyGame.reachLeft = false;
                    BoyGame.reachUp = false;
                    BoyGame.reachDown = false;
                }          
                if ((keyCode == KEY_NUM4 || keyCode == KEY_LEFT_ARROW) && BoyGame.state != BoyGame.STATE_TITLE)
                {
                       BoyGame.findRow();
                       BoyGame.inTransition = false;
                       BoyGame.pos[2] = BoyGame.actionCode;
                       BoyGame.reachRight = false;
                       BoyGame.reachLeft = false;
                       BoyGame.reachUp = false;
                       BoyGame.reachDown = false;
                    
                }
                if ((keyCode == KEY_NUM6 || keyCode == KEY_RIGHT_ARROW) && BoyGame.state != BoyGame.STATE_TITLE)
                {
                    BoyGame.findRow();
                    BoyGame.inTransition = false;
                    BoyGame.pos[2] = BoyGame.actionCode;
                    BoyGame.reachRight = false;
                    BoyGame.reachLeft = false;
                    BoyGame.reachUp = false;
                    BoyGame.reachDown = false;
                }
                if ((keyCode == KEY_NUM8 || keyCode == KEY_DOWN_ARROW) && BoyGame.state != BoyGame.STATE_TITLE)
                {
                       BoyGame.findColumn();
                       BoyGame.inTransition = false;
                       BoyGame.pos[2] = BoyGame.actionCode;
                       BoyGame.reachRight = false;
                       BoyGame.reachLeft = false;
                       BoyGame.reachUp = false;
                       BoyGame.reachDown = false;
                }
                break;
            
            case STATE_PAUSED:            
                
                if ((keyCode == KEY_NUM2 || keyCode == KEY_UP_ARROW))
                {
                    upHeld = false;
                }          
                if ((keyCode == KEY_NUM4 || keyCode == KEY_LEFT_ARROW))
                {
                    leftHeld = false;
                }
                if ((keyCode == KEY_NUM6 || keyCode == KEY_RIGHT_ARROW))
                {
                    rightHeld = false;
                }
                if ((keyCode == KEY_NUM8 || keyCode == KEY_DOWN_ARROW))
                {
                    downHeld = false;
                }
                break;
        }
    }

    /**
     * Resets the clip to the full 176x208 screen before filling, so a clip left by earlier drawing
     * cannot shrink the fill.
     */
    private void clearScreen(Graphics g, int color)
    {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(color);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    
    /**
     * Opens store i without creating it, so a missing store throws RecordStoreException and the
     * result is false. A store with three or more records counts as ready. Otherwise the current
     * arrays are appended as records: savedLevelValues for 0, and highScores with highScoreNames
     * for 1 and 2. True is returned even if an add fails. On the normal path the open made here is
     * closed before returning.
     */
    public boolean initRecordStore(int i) {
        boolean status;
        
        try {
           switch(i) {
                case 0: recordStore = RecordStore.openRecordStore("gameLevel", false); break;
                case 1: recordStore = RecordStore.openRecordStore("gameScore", false); break;
                case 2: recordStore = RecordStore.openRecordStore("gameNullScore", false); break;
            }
           
            int numRecords = recordStore.getNumRecords();
            // A new, empty store with 0 records is seeded with three records, which get IDs 1, 2
            // and 3.
            if (numRecords > 2) {
                status = true;
            } else if (i == 0) {
                try {
                    for (int c = 0; c < savedLevelValues.length; c++) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream daos = new DataOutputStream(baos);
                        // Each level record is a single 4-byte big-endian int.
                        daos.writeInt(savedLevelValues[c]);
                        byte[] buf = baos.toByteArray();
                        recordStore.addRecord(buf, 0, buf.length);
                    }
                    status = true;
                } catch (Exception ex) {
                    status = true;
                }
            } else if (i == 2 || i == 1) {
                try {
                    for (int c = 0; c < highScoreNames.length; c++) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream daos = new DataOutputStream(baos);
                        // Each score record is an int score followed by the name in modified UTF-8
                        // with a 2-byte length prefix. loadRecords reads the two fields back in
                        // the same order.
                        daos.writeInt(highScores[c]);
                        daos.writeUTF(highScoreNames[c]);

                        byte[] buf = baos.toByteArray();
                        recordStore.addRecord(buf, 0, buf.length);
                    } 
                    status = true;
                } catch (Exception ex) {
                    status = true;
                }
            } else {
                status = false;                
            }
            recordStore.closeRecordStore();
        } catch(RecordStoreException ex) {
            // This also covers a failing close, which replaces any status already set with false.
            status = false;
            System.out.println("check");
        }
           
        return status;
    }
    
    /**
     * Writes the three entries of the chosen arrays to store i. Each slot is serialised like
     * initRecordStore's seed and written to record ID x + 1 once the store reports ready. Store 0
     * takes savedLevelValues; stores 1 and 2 take the score arrays. Errors are printed, and the
     * store is closed in finally.
     */
    public void saveRecords(int i) {
        try {
            // One open for the whole save, matched by the close in finally.
            openRecordStore(i);
            switch (i) {
                case 0:
                    for (int x = 0; x < 3; x++) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream daos = new DataOutputStream(baos);
                        daos.writeInt(savedLevelValues[x]);                                            
                        byte[] buf = baos.toByteArray();
                        // The store was opened before the loop, so the open and close inside
                        // initRecordStore leave it open here. RMS counts opens per store and only
                        // really closes it once every open has been matched. initRecordStore
                        // returns true once the store holds its seeded records, so setRecord can
                        // overwrite by ID. Record IDs start at 1, so slot x lives at ID x + 1.
                        if (initRecordStore(i)) {
                            recordStore.setRecord(x + 1, buf, 0, buf.length);
                        } else {
                            recordStore.addRecord(buf, 0, buf.length);
                        }
                    }
                    System.out.println("getNumRecords=" + recordStore.getNumRecords());
                    break;
                case 1:
                    // Stores 1 and 2 share one layout and differ only in which store was opened:
                    // normal mode saves to 1 and challenge mode to 2.
                    for (int x = 0; x < 3; x++) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream daos = new DataOutputStream(baos);
                        daos.writeInt(highScores[x]);
                        daos.writeUTF(highScoreNames[x]);
                        byte[] buf = baos.toByteArray();
                        if (initRecordStore(i)) {
                            recordStore.setRecord(x + 1, buf, 0, buf.length);
                        } else {
                            recordStore.addRecord(buf, 0, buf.length);
                        }
                    }       
                    break;
                case 2:
                    for (int x = 0; x < 3; x++) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream daos = new DataOutputStream(baos);
                        daos.writeInt(highScores[x]);
                        daos.writeUTF(highScoreNames[x]);
                        byte[] buf = baos.toByteArray();
                        if (initRecordStore(i)) {
                            recordStore.setRecord(x + 1, buf, 0, buf.length);
                        } else {
                            recordStore.addRecord(buf, 0, buf.length);
                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            System.out.println("save");
            ex.printStackTrace();
        } finally {
            closeRecordStore();
        }
    }
    
    /**
     * Opens store i with creation allowed, so initRecordStore's own open, which does not create,
     * finds the store and seeds it when empty. Records 1 to getNumRecords() fill array slots from
     * 0 upward; for store 0, the three values then become game.level, game.score and
     * BoyGame.lives. loadSucceeded reports whether initRecordStore found the store ready.
     */
    public void loadRecords(int i) {
        openRecordStore(i);
        
        if (initRecordStore(i)) {
                    
            switch (i) {
                case 0:
                    try {
                        // Record x fills slot x - 1, matching the x + 1 record IDs used when
                        // saving.
                        for (int x = 1; x <= recordStore.getNumRecords(); x++) {
                            System.out.println(recordStore.getNumRecords());
                            byte[] rec = recordStore.getRecord(x);
                            ByteArrayInputStream bais = new ByteArrayInputStream(rec);                        
                            DataInputStream dais = new DataInputStream(bais);                        
                            savedLevelValues[x - 1] = dais.readInt();
                        } 
                        // This close matches the openRecordStore at the top of the method.
                        closeRecordStore();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                    // Applied only after every record was read; a read failure returns before
                    // these assignments.
                    game.level = savedLevelValues[0];
                    game.score = savedLevelValues[1];
                    BoyGame.lives = savedLevelValues[2];
                            
                        
                    System.out.println("levelArr[1]=" + game.score);

                    break;
                case 1:
                    try {
                        for (int x = 1; x <= recordStore.getNumRecords(); x++) {
                            byte[] rec = recordStore.getRecord(x);                        
                            ByteArrayInputStream bais = new ByteArrayInputStream(rec);                        
                            DataInputStream dais = new DataInputStream(bais);                        
                            highScores[x - 1] = dais.readInt();
                            highScoreNames[x - 1] = dais.readUTF();
                        }
                        closeRecordStore();
                    } catch(Exception ex) {}
                    break;
                case 2:
                    try {
                        for (int x = 1; x <= recordStore.getNumRecords(); x++) {
                            byte[] rec = recordStore.getRecord(x);                        
                            ByteArrayInputStream bais = new ByteArrayInputStream(rec);                        
                            DataInputStream dais = new DataInputStream(bais);
                            highScores[x - 1] = dais.readInt();
                            highScoreNames[x - 1] = dais.readUTF();
                        }
                        closeRecordStore();
                    } catch(Exception ex) {}
                    break;
            }
            
            loadSucceeded = true;  
            
            
            
            
        
        } else {      
            
            loadSucceeded = false;          
                        
        }        
        
                

    }
    
    
    /**
     * Opens store p with creation allowed: 0 is gameLevel, 1 is gameScore for normal mode, 2 is
     * gameNullScore for challenge mode. On failure the error is printed and recordStore keeps its
     * previous handle.
     */
    void openRecordStore(int p) {
        try {
            switch (p) {
                case 0: recordStore = RecordStore.openRecordStore("gameLevel", true); break;
                case 1: recordStore = RecordStore.openRecordStore("gameScore", true); break;
                case 2: recordStore = RecordStore.openRecordStore("gameNullScore", true); break;
            }
            
        } catch(Exception ex) {
            System.out.println("open");
            ex.printStackTrace();
        }
    }
    
    /**
     * Closes whatever recordStore holds, ignoring any error, including one from a store that is
     * already closed.
     */
    void closeRecordStore() {
        try {
            recordStore.closeRecordStore();
        } catch(Exception e) {        
        }
    }
    
    
      
    /**
     * Puts the placeholder rows, "lumora" with 0, in the high-score arrays.
     */
    void setPlaceholderRows() {
        // Overwrites all three rows, whichever mode was loaded before.
        for (int i = 0; i < 3; i++) {
            highScoreNames[i] = "lumora";
            highScores[i] = 0;
        }
    }

    /**
     * Draws the table in black over paint's white fill: the title centred at the top, a header at
     * y = 20 and three rows at y = 40, 60 and 80. Names start at x = 10 and scores at width / 2 +
     * 25, which is 113 on a 176-pixel screen. Scores arrive as strings while names are read
     * straight from highScoreNames, so both must come from the same loaded table.
     */
    void drawHighScores(String firstNumber, String secondNumber, String thirdNumber, Graphics g) {                     
        g.setColor(0);
        g.drawString("High Score", this.getWidth()/2, 0, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Name", 10, 20, Graphics.TOP | Graphics.LEFT);
        g.drawString("Score", this.getWidth()/2 + 25, 20, Graphics.TOP | Graphics.LEFT);
        g.drawString(highScoreNames[0], 10, 40, Graphics.TOP | Graphics.LEFT);
        g.drawString(highScoreNames[1], 10, 60, Graphics.TOP | Graphics.LEFT);
        g.drawString(highScoreNames[2], 10, 80, Graphics.TOP | Graphics.LEFT);
        g.drawString(firstNumber, this.getWidth()/2 + 25, 40, Graphics.TOP | Graphics.LEFT);
        g.drawString(secondNumber, this.getWidth()/2 + 25, 60, Graphics.TOP | Graphics.LEFT);
        g.drawString(thirdNumber, this.getWidth()/2 + 25, 80, Graphics.TOP | Graphics.LEFT);
        // Label for the right soft key, which keyPressed handles in the table states. Its top-left
        // corner is 40 pixels from the right edge and 18 from the bottom.
        g.drawString("Back", this.getWidth() - 40, this.getHeight() - 18, Graphics.TOP | Graphics.LEFT);
    }
    
}
