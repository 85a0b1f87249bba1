/*
 * Runs up to three enemies on a grid board as a state machine that paint drives once per frame.
 * The wave state places them on random grid cells. The play state walks each one and turns it at
 * grid crossings. The pause state holds one enemy under a drone overlay until five seconds after
 * BoyGame.lastHitStamp, and the reset state zeroes every slot. Positions, frame tables, flags and
 * the sprite sheet are static, so all instances and the static helpers share them;
 * loadImagesAndFrames must run before painting so arrFrames and enemyImage are set.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EnemyLayer {
	
	/**
	 * Sprite rectangles for levels 1 to 10, one row per frame; draw calls pass columns 2 and 3
	 * before columns 0 and 1, and the direction tables from loadLevelTables hold row indices into
	 * this table.
	 */
	static int[][] enemy1Frames={{17,15,1,1},{15,15,19,0},{17,15,35,1},{15,15,53,0},{17,17,69,0},{15,13,87,0},{16,13,2,17},{15,13,19,16},{16,13,36,17},{15,13,53,16},{17,17,69,17},{16,13,87,15},{17,15,1,34},{15,15,19,33},{17,15,35,34},{15,15,53,33},{15,13,69,35},{16,13,87,29}};
	/**
	 * Same layout for levels 11 to 20.
	 */
	static int[][] enemy2Frames={{16,15,0,1},{16,16,17,0},{16,16,34,0},{16,15,51,1},{16,16,68,0},{16,16,85,0},{15,16,102,0},{15,16,119,0},{15,15,136,1},{15,15,0,17},{15,16,17,16},{15,16,34,16},{15,15,51,17},{15,16,68,16},{15,16,85,16},{15,16,102,16},{15,16,119,16},
			{15,15,136,17},{16,15,0,33},{16,16,17,32},{16,16,34,32},{16,15,51,33},{16,16,68,32},{16,16,85,32},{16,16,102,32},{16,16,119,32}};
	/**
	 * Same layout for levels 21 to 30.
	 */
	static int[][] enemy3Frames={{16,15,0,0},{15,16,17,0},{15,16,33,0},{16,15,49,0},{15,16,66,0},{15,16,82,0},{11,16,98,0},{11,16,113,0},{11,16,129,0},{11,16,4,17},{11,16,20,17},{11,16,35,17},{11,16,53,17},{11,16,69,17},{11,16,84,17},{11,16,98,17},{11,16,113,17},
			{11,16,129,17},{16,15,0,35},{15,16,17,34},{15,16,33,34},{16,15,49,35},{15,16,66,34},{15,16,82,34},{15,15,98,35},{15,15,115,35}};
	/**
	 * Same layout for levels 31 to 40.
	 */
	static int[][] enemy4Frames={{16,16,0,0},{16,15,17,1},{16,16,34,0},{16,15,51,1},{16,15,68,1},{16,16,85,0},{16,16,0,17},{16,15,17,18},{16,16,34,17},{16,15,51,18},{16,15,68,18},{16,16,85,17},{16,16,0,34},{16,15,17,35},{16,16,34,34},{16,15,51,35},{16,16,68,34},{16,16,85,34}};
	/**
	 * rb, lb, db and ub animate slots 0 and 1 walking right, left, down and up; rp, lp, dp and up
	 * do the same for slot 2.
	 */
	static int[] rb;
	static int[] lb;
	static int[] db;
	static int[] ub;
	static int[] lp;
	static int[] rp;
	static int[] dp;
	static int[] up;
	/**
	 * Idle frame rows for the pause view: idle[0] for slots 0 and 1, idle[1] for slot 2.
	 */
	static int[] idle={0,0};
	/**
	 * Starts in STATE_WAVE; paint switches on it and may overwrite it from BoyGame.hasTarget or
	 * GameScene.boardCleared.
	 */
	public static byte state = 2;
	public static final byte STATE_PLAY = 1; 
	public static final byte STATE_WAVE = 2;
	public static final byte STATE_PAUSE = 3;
	public static final byte STATE_RESET = 4;

	
	/**
	 * Direction codes stored in enemyPositions[i][2]; they are consecutive, so MOVE_LEFT plus a
	 * random 0..3 picks any of the four.
	 */
	public static final int MOVE_LEFT  = 10;
	public static final int MOVE_RIGHT = 11;
	public static final int MOVE_UP    = 12;
	public static final int MOVE_DOWN  = 13;
	
	/**
	 * Time of each slot's last turn; in play a slot may turn again only 3000 ms after this.
	 */
	private long spawnTime0;
	private long spawnTime1;
	private long spawnTime2; 
	private long now;

	
	/**
	 * Extra shift added to every enemy draw position.
	 */
	static int offsetX=0;
	static int offsetY=0;
	/**
	 * Slot held by drawEnemy during the pause; it must be 0, 1 or 2 by then because it indexes
	 * enemyPositions.
	 */
	static int activeEnemy = -1;

	/**
	 * Last index of the current direction tables; frame counters run 0..len and wrap.
	 */
	static int len;
	/**
	 * Results of the latest checkRow and checkColumn call, shared by all slots, so each slot's
	 * pair is read right after its own checks.
	 */
	static boolean rowHit;
	static boolean columnHit;
	/**
	 * second enables slot 1; third enables slot 2 together with tile and item damage. drawWave
	 * sets both from the level.
	 */
	static boolean second;
	static boolean third;
	/**
	 * While true, drawWave places the enemies anew; placement, resetEnemies and release all set it
	 * false.
	 */
	static boolean init=true;
	static boolean draw=true;
	static boolean timeout=true;
	boolean touchingItem=false;
	/**
	 * One row per enemy slot: x, y and a MOVE_ direction code; an unused slot is parked at -500,
	 * -500.
	 */
	public static int[][] enemyPositions = { 
		{0, 0, 0},
		{0, 0, 0},
		{0, 0, 0}
	};
	static String imageName;
	static int[][] arrFrames;
	static Image enemyImage;
	static Image[] allImages;
	/**
	 * Pixels moved per frame along the direction of travel.
	 */
	static int step=2;
	static int missCount=2;
	BoyGame boy; 
	/**
	 * i, j and k are the frame counters for drawWave, the walk methods and the drone overlay; j is
	 * shared by all four walk methods and all slots, so every walk call in a frame advances it
	 * once.
	 */
	int i = 0;
	int j = 0;
	static int idCount=0;
    static int idCount2=0;
	int k = 0;
	int[] droneframe={25,26}; 
	int idleFrame;
	int move=0;
	/**
	 * Board grid that checkBrickHit reads and writes; it refers to GameScene's own array, so edits
	 * change the board itself.
	 */
	static int[][] levels;

	public EnemyLayer(){
		boy = new BoyGame();
	}
	
	/**
	 * The image loads only while enemyImage and allImages are both null, so moving to another
	 * level band keeps the old sheet until release clears it. A level outside 1..40 keeps the
	 * previous arrFrames and imageName, and a failed load is swallowed, leaving enemyImage null.
	 */
	public static void loadImagesAndFrames() throws Exception {
	    loadLevelTables();

	    if (GameScene.level>=1 && GameScene.level<=10) {
	        arrFrames = enemy1Frames;
	        imageName = "/images/enemy1.png";
	    }
	    else if (GameScene.level>=11 && GameScene.level<=20) {
	        arrFrames = enemy2Frames;
	        imageName = "/images/enemy2.png";
	    }
	    else if (GameScene.level>=21 && GameScene.level<=30) {
	        arrFrames = enemy3Frames;
	        imageName = "/images/enemy3.png";
	    }
	    else if (GameScene.level>=31 && GameScene.level<=40) {
	        arrFrames = enemy4Frames;
	        imageName = "/images/enemy4.png";
	    }

	    try{
	        if (enemyImage == null && allImages==null) {
	            enemyImage = Image.createImage(imageName);
	        }
	    }catch(Exception ex){
	    }
	}

	public void paint(Graphics g) {
		// Target is tested before rt, so a reset wins over a pause. drawEnemy must clear
		// BoyGame.hasTarget before returning to play, or this line would pause again on the next
		// frame.
		if (BoyGame.hasTarget==true) {
			state=STATE_PAUSE;
		}
		if (GameScene.boardCleared==true) {
			state=STATE_RESET;
		}
		// A fresh Random each frame supplies the new direction when a slot turns.
		Random r= new Random();
		switch (state) {
		case STATE_WAVE:
			drawWave(g);
			break;
		case STATE_PLAY:
			drawAll(g);
			now=System.currentTimeMillis();
			// A slot turns only when 3000 ms have passed since its last turn and it stands on a
			// grid crossing; e.g. x = 41, y = 67 match column 1 and row 1. Slot 0 turns only while
			// third is false. Until it can turn, a slot keeps walking and retries each frame.
			if ((now-spawnTime0)>=3000 ) {
				checkRow(0);
				checkColumn(0);
				if (rowHit && columnHit) {
					if (third==false) {
						spawnTime0=System.currentTimeMillis();
						// Math.abs keeps nextInt() % 4 in 0..3, giving a code from MOVE_LEFT to
						// MOVE_DOWN.
						enemyPositions[0][2] = MOVE_LEFT+Math.abs(r.nextInt() % 4);
						rowHit=false;
						columnHit=false;
					}
				}
			}
			// A parked slot keeps x = -500, which matches no column, so it never turns.
			if ((now-spawnTime1)>=3000 ) {
				checkRow(1);
				checkColumn(1);
				if (rowHit && columnHit) {
					spawnTime1=System.currentTimeMillis();
					enemyPositions[1][2] = MOVE_LEFT+Math.abs(r.nextInt() % 4);
					rowHit=false;
					columnHit=false;
				}
			}

			if ((now-spawnTime2)>=3000 ) {
				checkRow(2);
				checkColumn(2);
				if (rowHit && columnHit) {
					// Slot 2 turns only while third is true.
					if (third==true) {
						spawnTime2=System.currentTimeMillis();
						enemyPositions[2][2] = MOVE_LEFT+Math.abs(r.nextInt() % 4);
						rowHit=false;
						columnHit=false;
					}
				}
			}
			
			break;
		case STATE_PAUSE:
			drawEnemy(g,activeEnemy);
			break;
			
		case STATE_RESET:
			resetEnemies();
			break;
		}


	}

	/**
	 * Zeroes every slot, direction included, so dispatchEnemy neither draws nor moves them. init
	 * stays false, so drawWave does not place them again.
	 */
	private void resetEnemies() {
		enemyPositions[0][0] = 0;
		enemyPositions[0][1] = 0;	
		enemyPositions[0][2] = 0;
		enemyPositions[1][0] = 0;
		enemyPositions[1][1] = 0;	
		enemyPositions[1][2] = 0;
		enemyPositions[2][0] = 0;
		enemyPositions[2][1] = 0;	
		enemyPositions[2][2] = 0;
		init=false;
	}
	
	/**
	 * Draws all three slots with frame row 0, adding only this layer's offset and not GameScene's,
	 * unlike the walk methods.
	 */
	public void drawEnemies(Graphics g) {
		for (int i = 0; i < 3; i++) {
			GameScene.drawClipped(
					g, 
					enemyPositions[i][0]+offsetX, 
					enemyPositions[i][1]+offsetY,
					enemyImage, 
					arrFrames[0][2], 
					arrFrames[0][3], 
					arrFrames[0][0], 
					arrFrames[0][1], 
					Graphics.TOP|Graphics.LEFT);
			
		}
	}
	public void drawWave(Graphics g) {
		// Levels above 30 enable slot 2, levels 16 to 30 enable slot 1, and lower levels use slot
		// 0 alone.
		if (GameScene.level>30) {
			third=true;
			second=false;
		}else if (GameScene.level>15 ) {
			second=true;
			third=false;
		}else{
			third=false;
			second=false;
		}
		loadLevelTables();
		Random r= new Random();
		if (init) {	
			// Placement snaps to the 26-pixel grid: slot 0 gets x = 17 + 26*(2 or 3) = 69 or 95
			// and y = 41, 67 or 93. These lie inside the checkRow and checkColumn windows, so a
			// slot can turn from its start cell.
			enemyPositions[0][0] = 17+26*(2 + Math.abs(r.nextInt() % 2));	
			enemyPositions[0][1] = 0+41+26*( Math.abs(r.nextInt() % 3));
			enemyPositions[0][2] = MOVE_LEFT+Math.abs(r.nextInt() % 4);
			if (third==false && second==true) {
				enemyPositions[1][0] = 17+26*(3 + Math.abs(r.nextInt() % 4));	
				enemyPositions[1][1] = 0+41+26*(3 +  Math.abs(r.nextInt() % 3));
				enemyPositions[1][2] = MOVE_LEFT+Math.abs(r.nextInt() % 4);
			}else{
				// A slot not used in this band is parked off screen, heading down.
				enemyPositions[1][0] = -500;	
				enemyPositions[1][1] =-500;
				enemyPositions[1][2] = MOVE_DOWN;
			}
			if (third) {
				enemyPositions[2][0] = 17+26*(Math.abs(r.nextInt() % 4));	
				enemyPositions[2][1] = 0+41+26*(5 +  Math.abs(r.nextInt() % 3));
				enemyPositions[2][2] = MOVE_LEFT+Math.abs(r.nextInt() % 4);
			}else{
				enemyPositions[2][0] = -500;	
				enemyPositions[2][1] =-500;
				enemyPositions[2][2] = MOVE_DOWN;
			}
			
			spawnTime0=System.currentTimeMillis();
			spawnTime1=System.currentTimeMillis();
			spawnTime2=System.currentTimeMillis();

			init = false;
		}
			
		// i advances before the frame is read and wraps after len; with len = 1 it alternates 1,
		// 0, 1.
		if (third) {
			if (i>=len) {
				i = 0;
			}else{
				i++;	
			}
			// In the third band slot 2 is drawn with dp and slot 0 with db; slot 1 is not drawn.
			GameScene.drawClipped(
					g, 
					enemyPositions[2][0]+EnemyLayer.offsetX, 
					enemyPositions[2][1]+EnemyLayer.offsetY,
					enemyImage, 
					arrFrames[dp[i]][2], 
					arrFrames[dp[i]][3], 
					arrFrames[dp[i]][0], 
					arrFrames[dp[i]][1], 
					Graphics.TOP|Graphics.LEFT);

			GameScene.drawClipped(
					g, 
					enemyPositions[0][0]+EnemyLayer.offsetX, 
					enemyPositions[0][1]+EnemyLayer.offsetY,
					enemyImage, 
					arrFrames[db[i]][2], 
					arrFrames[db[i]][3], 
					arrFrames[db[i]][0], 
					arrFrames[db[i]][1], 
					Graphics.TOP|Graphics.LEFT);
		}else{
			if (i>=len) {
				i = 0;
			}else{
				i++;	
			}
			GameScene.drawClipped(
					g, 
					enemyPositions[0][0]+EnemyLayer.offsetX, 
					enemyPositions[0][1]+EnemyLayer.offsetY,
					enemyImage, 
					arrFrames[db[i]][2], 
					arrFrames[db[i]][3], 
					arrFrames[db[i]][0], 
					arrFrames[db[i]][1], 
					Graphics.TOP|Graphics.LEFT);
			
			GameScene.drawClipped(
					g, 
					enemyPositions[1][0]+EnemyLayer.offsetX, 
					enemyPositions[1][1]+EnemyLayer.offsetY,
					enemyImage, 
					arrFrames[db[i]][2], 
					arrFrames[db[i]][3], 
					arrFrames[db[i]][0], 
					arrFrames[db[i]][1], 
					Graphics.TOP|Graphics.LEFT);
		}
	}

	// Selects the animation frame tables and idle frames for the current level range
	private static void loadLevelTables() {
		if (GameScene.level>=1 && GameScene.level<=10) { 
			int[] lbNew = {6,7}; 
			int[] dbNew = {0,1};  
			int[] ubNew = {12,13};
			int[] rbNew = {11,16}; 
			int[] lpNew = {8,9};
			int[] dpNew = {2,3};
			int[] upNew = {14,15};
			int[] rpNew = {5,17};
			len=1;
			lb=lbNew;
			db=dbNew;
			ub=ubNew;
			rb=rbNew;
			lp=lpNew;
			dp=dpNew;
			up=upNew;
			rp=rpNew;
			idle[0]=4;
			idle[1]=10;
		}
		else if (GameScene.level>=11 && GameScene.level<=20) {
			int[] lbNew = {12,13,12,14};
			int[] dbNew = {3,4,3,5};
			int[] ubNew = {21,22,21,23};
			int[] rbNew = {15,16,15,17};
			int[] lpNew = {9,10,9,11};
			int[] dpNew = {0,1,0,2};
			int[] upNew = {18,19,18,20};
			int[] rpNew = {6,7,6,8};
			len=3;
			lb=lbNew;
			db=dbNew;
			ub=ubNew;
			rb=rbNew;
			lp=lpNew;
			dp=dpNew;
			up=upNew;
			rp=rpNew;
			idle[0]=25;
			idle[1]=24;
		}
		else if (GameScene.level>=21 && GameScene.level<=30) {
			int[] lbNew = {9,10,9,11};
			int[] dbNew = {0,1,0,2};
			int[] ubNew = {18,19,18,20};
			int[] rbNew = {15,16,15,17};
			int[] lpNew = {12,13,12,14};
			int[] dpNew = {3,4,3,5};
			int[] upNew = {21,22,21,23};
			int[] rpNew = {6,7,6,8};
			len=3;
			lb=lbNew;
			db=dbNew;
			ub=ubNew;
			rb=rbNew;
			lp=lpNew;
			dp=dpNew;
			up=upNew;
			rp=rpNew;
			idle[0]=25;
			idle[1]=24;
		}
		else if (GameScene.level>=31 && GameScene.level<=40) {
			int[] lbNew = {8,9};
			int[] dbNew = {2,3};
			int[] ubNew = {14,15};
			int[] rbNew = {4,5}; 
			int[] lpNew = {6,7};
			int[] dpNew = {0,1};
			int[] upNew = {12,13};
			int[] rpNew = {10,11};
			len=1;
			lb=lbNew;
			db=dbNew;
			ub=ubNew;
			rb=rbNew;
			lp=lpNew;
			dp=dpNew;
			up=upNew;
			rp=rpNew;
			idle[0]=16;
			idle[1]=17;
		}
		
	}

	/**
	 * Dispatch order is 0, 2, 1. Items are checked only while third is true, and applyTileEffect
	 * then runs on every frame the touch lasts.
	 */
	public void drawAll(Graphics g) {
		dispatchEnemy(g, 0);
		dispatchEnemy(g, 2);
		dispatchEnemy(g, 1);
		if (third) {
			checkItemHit();
		}
		if (touchingItem) 
		{ 
			if (third==true) {
				applyTileEffect(g);
			}
		}
	}

	/**
	 * A code outside MOVE_LEFT..MOVE_DOWN, such as 0 after resetEnemies, matches no case, so that
	 * slot is neither drawn nor moved.
	 */
	public void dispatchEnemy(Graphics g, int i) {
		switch (enemyPositions[i][2]) {
		case MOVE_LEFT:
			walkLeft(g,i);
			break;
		case MOVE_RIGHT:
			walkRight(g,i);
			break;
		case MOVE_UP:
			walkUp(g,i);
			break;
		case MOVE_DOWN:
			walkDown(g,i);
			break;
		}
	}

	public void drawEnemy(Graphics g,int enemy) {
		if (enemy==2) {
			idleFrame = idle[1];	
		} else {
			idleFrame = idle[0];
		}
		// Shows slot 2 with idle[1] and others with idle[0], then overlays drone frames 25 and 26
		// alternately.
		GameScene.drawClipped(
				g, 
				enemyPositions[enemy][0] + GameScene.offsetX+EnemyLayer.offsetX, 
				enemyPositions[enemy][1] + GameScene.offsetY+EnemyLayer.offsetY,
				enemyImage, 
				arrFrames[idleFrame][2], 
				arrFrames[idleFrame][3], 
				arrFrames[idleFrame][0], 
				arrFrames[idleFrame][1], 
				Graphics.TOP|Graphics.LEFT);
		// k flips 0, 1, 0 to pick the drone frame.
		if (k>=1) {
			k = 0;
		}else{
			k++;	
		}
		g.drawImage(
				GameScene.sprites[droneframe[k]], 
				enemyPositions[enemy][0] + GameScene.offsetX+EnemyLayer.offsetX, 
				enemyPositions[enemy][1] + GameScene.offsetY+EnemyLayer.offsetY, 
				Graphics.TOP|Graphics.LEFT);
		
		// The other two slots keep walking and drawing while the held one stays still.
		switch (enemy) {
		case 0:
			dispatchEnemy(g, 1);
			dispatchEnemy(g, 2);
			break;
		case 1:
			dispatchEnemy(g, 0);
			dispatchEnemy(g, 2);
			break;
		case 2:
			dispatchEnemy(g, 1);
			dispatchEnemy(g, 0);
			break;
		}
			// Every pause frame clears BoyGame.animating and timeout; timeout becomes true again
			// only on the frame that returns to play.
			BoyGame.nowTime = System.currentTimeMillis();
			BoyGame.animating=false;
			timeout=false;
			// The hold ends 5000 ms after BoyGame.lastHitStamp.
			if ((BoyGame.nowTime-BoyGame.lastHitStamp)>5000) {
				BoyGame.hasTarget=false;
				state=STATE_PLAY;
				timeout=true;
			}
	}
	
	/**
	 * Advances the shared counter j and draws slot 2 with lp and other slots with lb. It then
	 * moves left by step unless GameCanvas.pauseRequested is set, so a paused frame still draws.
	 */
	public void walkLeft(Graphics g,int i){
		if (j >= len) {
			j = 0;
		}else{
			j++;
		} 
		if (i==2) {
			GameScene.drawClipped(
					g,
					enemyPositions[2][0]+GameScene.offsetX+EnemyLayer.offsetX,
					enemyPositions[2][1]+GameScene.offsetY+EnemyLayer.offsetY,
					enemyImage,
					arrFrames[lp[j]][2], 
					arrFrames[lp[j]][3],
					arrFrames[lp[j]][0],
					arrFrames[lp[j]][1], 
					Graphics.TOP | Graphics.LEFT);	
		}else{
			GameScene.drawClipped(
					g,
					enemyPositions[i][0]+GameScene.offsetX+EnemyLayer.offsetX,
					enemyPositions[i][1]+GameScene.offsetY+EnemyLayer.offsetY,
					enemyImage,
					arrFrames[lb[j]][2], 
					arrFrames[lb[j]][3],
					arrFrames[lb[j]][0],
					arrFrames[lb[j]][1], 
					Graphics.TOP | Graphics.LEFT);	
		}
		if (!GameCanvas.pauseRequested) {
			// Bounces at x = 18 by switching to MOVE_RIGHT. Right bounces at 220, up at 39
			// and down at 228, each to the opposite MOVE_ value.
			if ((enemyPositions[i][0]-step) >= 0+18) {
				move++;
				enemyPositions[i][0]-=step;	
				// Any slot's step reruns the tile check, which only looks at slot 2's position.
				if (third==true){
					checkBrickHit();
				}
			}else{
				// At x = 19, 19 - 2 = 17 fails the test, so the slot stays put this frame and
				// walks right from the next.
				enemyPositions[i][2] = MOVE_RIGHT;
			}
		}
	}

	/**
	 * Mirror of walkLeft using rp and rb; e.g. x = 219 turns left, because 221 exceeds 220.
	 */
	public void walkRight(Graphics g,int i){
		if (j >= len) {
			j = 0;
		}else{
			j++;
		} 
		if (i==2) {
			GameScene.drawClipped(
					g,
					enemyPositions[2][0]+GameScene.offsetX+EnemyLayer.offsetX,
					enemyPositions[2][1]+GameScene.offsetY+EnemyLayer.offsetY,
					enemyImage,
					arrFrames[rp[j]][2], 
					arrFrames[rp[j]][3],
					arrFrames[rp[j]][0],
					arrFrames[rp[j]][1], 
					Graphics.TOP | Graphics.LEFT);	
		}else{
			GameScene.drawClipped(
					g,
					enemyPositions[i][0]+GameScene.offsetX+EnemyLayer.offsetX,
					enemyPositions[i][1]+GameScene.offsetY+EnemyLayer.offsetY,
					enemyImage,
					arrFrames[rb[j]][2], 
					arrFrames[rb[j]][3],
					arrFrames[rb[j]][0],
					arrFrames[rb[j]][1], 
					Graphics.TOP | Graphics.LEFT);	
		}
		if (!GameCanvas.pauseRequested) {
			if ((enemyPositions[i][0]+step) <= 202+18) {
				move++;
				enemyPositions[i][0]+=step;
				if (third==true){
					checkBrickHit();
				}
			}else{
				enemyPositions[i][2] = MOVE_LEFT;
			}
		}
	}

	/**
	 * Same pattern on the y axis with up and ub; e.g. y = 40 turns down, because 38 is below 39.
	 */
	public void walkUp(Graphics g,int i){
		if (j >= len) {
			j = 0;
		}else{
			j++;
		} 
		if (i==2) {
			GameScene.drawClipped(
					g,
					enemyPositions[2][0]+GameScene.offsetX+EnemyLayer.offsetX,
					enemyPositions[2][1]+GameScene.offsetY+EnemyLayer.offsetY,
					enemyImage,
					arrFrames[up[j]][2], 
					arrFrames[up[j]][3],
					arrFrames[up[j]][0],
					arrFrames[up[j]][1], 
					Graphics.TOP | Graphics.LEFT);	
		}else{
			GameScene.drawClipped(
					g,
					enemyPositions[i][0]+GameScene.offsetX+EnemyLayer.offsetX,
					enemyPositions[i][1]+GameScene.offsetY+EnemyLayer.offsetY,
					enemyImage,
					arrFrames[ub[j]][2], 
					arrFrames[ub[j]][3],
					arrFrames[ub[j]][0],
					arrFrames[ub[j]][1], 
					Graphics.TOP | Graphics.LEFT);	
		}
		if (!GameCanvas.pauseRequested) {
			if ((enemyPositions[i][1]-step) >= 39) {
				move++;
				enemyPositions[i][1]-=step;	
				if (third==true){
					checkBrickHit();
				}
			}else{
				enemyPositions[i][2] = MOVE_DOWN;
			}
		}

	}

	/**
	 * Uses dp and db; a parked slot at y = -500 walks down as well, since only the lower bound of
	 * 228 is tested.
	 */
	public void walkDown(Graphics g,int i){
		if (j >= len) {
			j = 0;
		}else{
			j++;
		} 
		if (i==2) {
			GameScene.drawClipped(
					g,
					enemyPositions[2][0]+GameScene.offsetX+EnemyLayer.offsetX,
					enemyPositions[2][1]+GameScene.offsetY+EnemyLayer.offsetY,
					enemyImage,
					arrFrames[dp[j]][2], 
					arrFrames[dp[j]][3],
					arrFrames[dp[j]][0],
					arrFrames[dp[j]][1], 
					Graphics.TOP | Graphics.LEFT);	
		}else{
			GameScene.drawClipped(
					g,
					enemyPositions[i][0]+GameScene.offsetX+EnemyLayer.offsetX,
					enemyPositions[i][1]+GameScene.offsetY+EnemyLayer.offsetY,
					enemyImage,
					arrFrames[db[j]][2], 
					arrFrames[db[j]][3],
					arrFrames[db[j]][0],
					arrFrames[db[j]][1], 
					Graphics.TOP | Graphics.LEFT);	
		}
		if (!GameCanvas.pauseRequested) {
			if ((enemyPositions[i][1]+step) <= 216+12) {
				move++;
				enemyPositions[i][1]+=step;
				if (third==true){
					checkBrickHit();	
				}
			}else{
				enemyPositions[i][2] = MOVE_UP;	
			}
		}
	}
	// The third enemy damages the grid lines it walks over and costs score
	public static void checkBrickHit() {
		// Game mode 0 edits the current level's layout in GameScene.levelLayouts, indexed by level
		// - 1; other modes edit GameScene.tileBoard.
		if (GameCanvas.gameMode==0) {
			levels=GameScene.levelLayouts[GameScene.level - 1];
		}else{
			levels=GameScene.tileBoard;
		}
		// Scans grid points 26 pixels apart from x = 34, y = 58. The vertical segment below a
		// point is levels[row+1][col], for rows 0..5; the horizontal segment right of it is
		// levels[row][col+1], for columns 0..6.
		for (int col = 0; col < 8; col++) {
			for (int row = 0; row < 7; row++) {
				if (row < 6) 
				{
					// Slot 2 hits a vertical segment when x is within 4 pixels right of its line
					// and y within its 16-pixel span; e.g. (34, 58) hits levels[1][0]. Codes 2, 3
					// and 5 become -2, -3 and 4 at 10 points each; no result is 2, 3 or 5 again,
					// so repeated calls at one spot charge a cell once.
					if (	(enemyPositions[2][0]>= 34+col*26)&&(enemyPositions[2][0]<= 34+col*26+4 )&&
							(enemyPositions[2][1]>=58+ row*26)&&(enemyPositions[2][1]<=58+ row*26+16)
							&&(levels[row+1][col]==2||levels[row+1][col]==3||levels[row+1][col]==5)) {
						if (levels[row+1][col]==2) {
							levels[row+1][col]=-2;
							GameScene.score-=10;
						}
						if (levels[row+1][col]==3) {
							levels[row+1][col]=-3;
							GameScene.score-=10;
						}
						if (levels[row+1][col]==5) {
							levels[row+1][col]=4;
							GameScene.score-=10;
						}
					}
				}
				if (col < 7) {
					// The horizontal test swaps the spans, x within 16 and y within 4; e.g. (34,
					// 58) hits levels[0][1]. Codes 1, 4 and 5 become -1, -3 and 3 at 10 points
					// each, and no result matches again.
					if (	(enemyPositions[2][0]>= 34+col*26)&&(enemyPositions[2][0]<= 34+col*26+16)&&
							(enemyPositions[2][1]>= 58+row*26)&&(enemyPositions[2][1]<= 58+row*26+4 )
							&&(levels[row][col+1]==1||levels[row][col+1]==4||levels[row][col+1]==5)) {
						if (levels[row][col+1]==1) {
							levels[row][col+1]=-1;
							GameScene.score-=10;
						}
						if (levels[row][col+1]==4) {
							levels[row][col+1]=-3;
							GameScene.score-=10;
						}
						if (levels[row][col+1]==5) {
							levels[row][col+1]=3;
							GameScene.score-=10;
						}

					}
				}

			}


		}

	}
	/**
	 * Acts on item GameScene.pulseIndex, chosen by checkItemHit, by its type in column 2. Each
	 * listed type clears the item through BoyGame.clearSlot. Type 0 also takes a bonus point if
	 * any remain; type 1 takes 50 score only above 50 (60 becomes 10); type 2 takes 50 time only
	 * above 60 (61 becomes 11); type 7 takes a life while lives is at least 1. Other types change
	 * nothing.
	 */
	public void applyTileEffect(Graphics g) {
		switch (GameScene.slots[GameScene.pulseIndex][2]) {
			case 0:
					boy.clearSlot();
					if (GameScene.bonus>0) {
						GameScene.bonus--;
					}
				break;
			case 1:
				boy.clearSlot();
				if (GameScene.score>50) {
					GameScene.score-=50;
				}
				break;
			case 2:
				boy.clearSlot();	
				if (GameScene.timeLeft>60) {
					GameScene.timeLeft-=50;
				}
				break;
			case 3:
				boy.clearSlot();
				break;
			case 4:
				boy.clearSlot();
				break;
			case 5:
				boy.clearSlot();
				break;
			case 7:
				boy.clearSlot();
				if (BoyGame.lives>=1) {
					BoyGame.lives--;
				}
				break;
			case 8:
				boy.clearSlot();
				break;
			default:
				break;
			
		}


	}
	/**
	 * && binds tighter than ||, so each of the four item points has two boxes: 5 pixels in x by 2
	 * in y, or 5 in y by 2 in x. E.g. an item at (100, 80) and slot 2 at (103, 81) match. The
	 * first match sets pulseIndex and stops; with no match touchingItem ends false.
	 */
	private void checkItemHit() {
		for (int j = 0; j < 4; j++) { 
			if ((enemyPositions[2][0]-5) <= GameScene.slots[j][0] && 
				(enemyPositions[2][0]+5) >= GameScene.slots[j][0] && 
				 enemyPositions[2][1] >= (GameScene.slots[j][1]-2)&&
				 enemyPositions[2][1] <= (GameScene.slots[j][1]+2)||
				(enemyPositions[2][1]-5) <= GameScene.slots[j][1] && 
				(enemyPositions[2][1]+5) >= GameScene.slots[j][1] && 
				 enemyPositions[2][0] >= (GameScene.slots[j][0]-2) &&
				 enemyPositions[2][0] <= (GameScene.slots[j][0]+2)) {
				GameScene.pulseIndex = j;
				touchingItem=true;
				break;
			}else{
				touchingItem=false;
			}
		}
	}
	
	/**
	 * Sets columnHit when slot i's x lies in one of nine windows from 15 + 26j to 18 + 26j; e.g. x
	 * = 41 matches j = 1. A miss on every j leaves it false, so the result reflects this slot
	 * only.
	 */
	public static void checkColumn(int i) {
		for (int j = 0; j < 9; j++) { 
			if ((enemyPositions[i][0]) >= (8+(j*26)+7)&& (enemyPositions[i][0]) <= (8+(j*26)+10)) {
				columnHit=true;
				break;
			}else{
				columnHit=false;
			}
		}
	
	}
	/**
	 * Same for y with eight windows from 39 + 26j to 42 + 26j; e.g. y = 67 matches j = 1.
	 */
	public static void checkRow(int i) {
		for (int j = 0; j < 8; j++) { 
			if ((enemyPositions[i][1]) >= (32+(j*26)+7)&& (enemyPositions[i][1]) <= (32+(j*26)+10) ) {
				rowHit=true;
				break;
			}else	rowHit=false;
		}
	
	}
	/**
	 * Drops the sprite sheet, so the next loadImagesAndFrames (with allImages null) loads the
	 * sheet for the current band. It returns the state to STATE_WAVE, and with init false drawWave
	 * keeps the existing positions.
	 */
	public static void release(){
		enemyImage = null;
		init = false;
		state=STATE_WAVE;
	}
}
