/*
 * Runs a live wallpaper whose engine draws a black background, a flower bitmap, optional falling
 * drop sprites or floating particles, and particles spawned by touch onto the wallpaper surface.
 * Settings from the "wallpaper_settings" preferences are read when the engine is built and again
 * on every change, and each read rebuilds the whole scene through initObjects. A Handler drives
 * drawing: drawFrame locks the canvas, animate paints the layers from back to front, and the frame
 * reposts itself while the wallpaper is visible. Visibility, surface and offset callbacks start or
 * stop that loop. A touch-down moves the touch particles to the finger, and two downs within 300
 * ms open the settings activity when that option is on.
 */
package com.landalin.flowerlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.landalin.flowerlibutils.Constants;
import com.landalin.flowerlibutils.Mathematic;
import com.landalin.objects.Drop;
import com.landalin.objects.Flower;
import com.landalin.objects.Particle;
import com.landalin.utilities.LOG;

public class WallpaperLive extends WallpaperService {
	public void onCreate() {
        super.onCreate();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
     	// Each call returns a new engine, and each engine registers its own preference listener
     	// and keeps its own scene.
     	return new FlowersEngine();
    }

     class FlowersEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener
     {
		/**
		 * The offsets are percentages of the screen width and height, and maxSize is a percentage
		 * of the smaller screen side; initObjects divides all three by 100.
		 */
		private int maxSpeed = Constants.MAX_SPEED;    		//Начальные скорости
        private int maxSize = 200;    		//Начальный размер цветка
        private int hOffset = Constants.DEF_OFFSET;    		//Горизонтальное смещение
        private int vOffset = Constants.DEF_OFFSET;    		//Вертикальное смещение
                            
        /**
         * Passed to the flower as an int alpha in initObjects.
         */
        private float brightness=1;   		//Яркость
        private SharedPreferences mPrefs;
      
    	/**
    	 * Created when the engine is constructed, so mDraw runs on that thread's looper, the same
    	 * one that delivers touch and visibility callbacks.
    	 */
    	private final Handler mHandler = new Handler();
		private int screen_width; 			//* Screen width
		private int screen_height; 			//Screen height
		private Paint backPaint;     		//* Цвет фона
		
		int imgIndex=0;
       /**
        * Only the three literals tested in getRotation map to a direction.
        */
       String rotation="\u0421lockwise";
      
       /**
        * Matched case-insensitively by setAdEffect and setTouchEffect; any other value turns that
        * effect off.
        */
       String adEffect="Particles";  // Фоновый эффект
	   String touchEffect="Particles";// Эффект при касании



       boolean doubleTapSetup; // двойное нажатие - запускает настройки
	   
	   /**
	    * dropsBack is drawn before the flower and dropsFront after it, so the flower sits between
	    * the two layers.
	    */
	   Drop[] dropsFront;
       Drop[] dropsBack;
	   Particle[] particles; 
	   Particle[] tParticles; 
       Flower flower;
       
       /**
        * Filled and recycled inside initParticles only.
        */
       TypedArray particleList;
       TypedArray themeNames;
	    

    
        
         /**
          * Display size is only a first guess; onSurfaceChanged replaces it with the real surface
          * size and rebuilds. math must be assigned before the direct onSharedPreferenceChanged
          * call, because that call reaches initObjects, which uses math for every random value.
          */
         FlowersEngine() {
        	 	WindowManager winManager= (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        		Display myDisplay = winManager.getDefaultDisplay();
        		screen_width=myDisplay.getWidth();
        		screen_height=myDisplay.getHeight();
                
        		// Получить настройки
        		
            	mPrefs = getSharedPreferences("wallpaper_settings", MODE_PRIVATE);
            	mPrefs.registerOnSharedPreferenceChangeListener(this);
            	math = new Mathematic();
           
            	onSharedPreferenceChanged(mPrefs,null);

          }


                	/**
                	 * The index selects an entry of R.array.flowers, and the cast requires that
                	 * entry to be a BitmapDrawable. The TypedArray is recycled once the drawable
                	 * has been fetched.
                	 */
                	public Bitmap getFlowPict(int index)
                	{
                        TypedArray  TA=WallpaperLive.this.getResources().obtainTypedArray ( R.array.flowers );
                        Drawable d = TA.getDrawable( index );
                        TA.recycle();

                        return  ((BitmapDrawable) d).getBitmap();
                    }

                	public Bitmap getWaterDropPict()
                	{
                        return BitmapFactory.decodeResource(WallpaperLive.this.getResources(), R.drawable.waterdrop);
                    }

                	/**
                	 * Each call obtains a fresh TypedArray and picks a random entry, so each touch
                	 * particle can get a different image.
                	 */
                	public Bitmap getParticlePict()
                	{
                        TypedArray  TA=WallpaperLive.this.getResources().obtainTypedArray ( R.array.particles );
                        Drawable d = TA.getDrawable( math.rndRange(0, TA.length()-1) );
                        TA.recycle();
                        return  ((BitmapDrawable) d).getBitmap();
                    }


                    /**
                     * Comparison ignores case, so "no rotation" also yields 0. Any other text
                     * yields -100, which is passed to Flower unchanged.
                     */
                    public int getRotation(String sR)
               		{
               			if(sR.equalsIgnoreCase("No rotation")) return 0;
               			else if(sR.equalsIgnoreCase("\u0421lockwise")) return 1;
               			else if(sR.equalsIgnoreCase("\u0421ounterclockwise")) return -1;
               			
               		
               				
               			return -100;
               		}
                    	
                    @Override
                    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    	
                    	// The key is ignored: any change reloads every setting and rebuilds the
                    	// whole scene, including all particles and drops.
                    	imgIndex = prefs.getInt("img_index", 0);
                    	LOG.i("img_index= ",Integer.toString(imgIndex));
                    	rotation = prefs.getString("rotation", "\u0421lockwise");	
                        maxSpeed = prefs.getInt("flower_speed", Constants.DEF_SPEED);
                        maxSize = prefs.getInt("flower_size", 50);
                        hOffset = prefs.getInt("h_offset", Constants.DEF_OFFSET);
                        vOffset = prefs.getInt("v_offset", Constants.DEF_OFFSET);
                        brightness = prefs.getInt("brightness", Constants.DEF_BRIGHTNESS);
                        adEffect     = prefs.getString("ad_effect", "Particles");
                        touchEffect = prefs.getString("touch_effect", "Particles");
                        
                        doubleTapSetup = prefs.getBoolean("double_tap_setup", true);  
                        initObjects();
                     }     

     				/**
     				 * Keeps at most one background effect alive by nulling the arrays of the
     				 * other: "Particles" leaves drops null, "Water drops" leaves particles null,
     				 * and any other name clears both.
     				 */
     				private void setAdEffect(String ef)
     				{
     					if(ef.equalsIgnoreCase("Particles"))
     					{
     						initParticles();
     						dropsFront=null;
     						dropsBack=null;
     					}
     					else if(ef.equalsIgnoreCase("Water drops"))
     					{
     						particles=null;
     						initWaterDrops();
     					}
     					else{
     							dropsFront=null;
     							dropsBack=null;
     							particles=null;
     						}
     					
     				}
     	        
     				Mathematic math;
     			 
     			 
     			  
     				/**
     				 * Builds 80 particles at random points on the screen, each with an image
     				 * picked at random from R.array.particles. Movement mode 1 is used for all of
     				 * them.
     				 */
     				private void initParticles()
     				{
     					particleList=WallpaperLive.this.getResources().obtainTypedArray(R.array.particles);
     					particles= new Particle[80];
     					for(int i=0;i<particles.length;i++)
     					{
     						 Drawable d = particleList.getDrawable( math.rndRange(0, particleList.length()-1) );
                             Bitmap bmp = ((BitmapDrawable) d).getBitmap();
                             
                             float x = math.rndRange(0,screen_width);
                             float y = math.rndRange(0,screen_height);
                             int size = math.rndRange(5,60);
                             int speed = math.rndRange(1,5);
                             
                             particles[i]=new Particle(bmp,x,y,size,speed);
                             particles[i].setScrDims(screen_width,screen_height);
                             particles[i].setMovement(1);
     					}
     					particleList.recycle();
     				}

     				
     				/**
     				 * Negating y puts each drop above the top edge, for example y=500 becomes
     				 * -500, so drops enter from above. Back drops are smaller and slower (size
     				 * 20–50, speed 1–3) than front ones (30–60, 1–5). Each drop decodes its own
     				 * bitmap, so 80 decodes happen per call.
     				 */
     				private void initWaterDrops()
     				{
     					dropsBack=new Drop[40];
     					int i;
   
     					for(i=0; i<dropsBack.length; i++)
     					{
						 
     						float x = math.rndRange(0,screen_width);
     						float y = math.rndRange(0,screen_height);
     						int size = math.rndRange(20,50);
     						int speed = math.rndRange(1,3);
     						y*=-1;
     						dropsBack[i]= new Drop(getWaterDropPict(),x,y,size,speed);
     									
     					}
     						//Капли впереди
     						dropsFront= new Drop[40];
     						
     		                for(i=0; i<dropsFront.length; i++)
     		                {	
     		                	
     		                	 float x = math.rndRange(0,screen_width);
     		                	 float y = math.rndRange(0,screen_height);
     		                	 int size = math.rndRange(30,60);
     		                	 int speed = math.rndRange(1,5);
     		                	 y*=-1;
     		     				dropsFront[i]=new Drop(getWaterDropPict(),x,y,size,speed);		
     		     					
     		             	}
     					
     					}

     			
     				/**
     				 * These 60 particles get no position here; ACTION_DOWN in onTouchEvent sets
     				 * their position and angle.
     				 */
     				private void initTouchParticles()
     				{
     					
                        
                        tParticles=new Particle[60];
     					
     					for(int i=0;i< tParticles.length;i++)
     					{
     						                             
                             int size = math.rndRange(10,80);
                             int speed = math.rndRange(1,5);
                             
                             tParticles[i]=new Particle(getParticlePict(),size,speed);
                             tParticles[i].setScrDims(screen_width,screen_height);
                             tParticles[i].setMovement(6);
                             tParticles[i].setMovAngle(math.rndRange(0,360));
                             // Alpha speed is a multiple of 0.5; for example rndRange returning 3
                             // gives 1.5.
                             tParticles[i].setAlphaSpeed(math.rndRange(1,5)*0.5f);
     					}
     				}

     				private void setTouchEffect(String ef)
     				{
     					
     					if(ef.equalsIgnoreCase("Particles"))
     					{
     						 initTouchParticles();
     					}
     					else tParticles = null;
     				}
                    
                     	/**
                     	 * Rebuilds the paint, the flower and both effects from the current fields.
                     	 * backPaint is reused once created.
                     	 */
                     	public void initObjects() {

                     		System.gc();
                     	
                     		//Создание цвета фона
                     		
                     		if(backPaint==null) backPaint = new Paint(); 
                     		backPaint.setDither(true);
                     		backPaint.setAntiAlias(true);
                     		backPaint.setAlpha(255);
                     		backPaint.setColor(Color.BLACK);

                     		// Создание объекта - цветка
                                //Вычисление минимальной размерности экрана

                                int scrSize=screen_width;
                                if(screen_width>screen_height) scrSize=screen_height;
                     			// Example: maxSize 50 on a 1080x1920 screen gives scrSize 1080 and
                     			// size 540.
                     			float size=(((float)maxSize)/100)*scrSize;   		//размер Flower                  			
                     			
                     			        float x=0;
                     				float y=0;
                     				
                     				// Subtracting half the size makes the offsets place the
                     				// flower's centre: with hOffset 50 and vOffset 50 on the same
                     				// screen, x = 540 - 270 = 270 and y = 960 - 270 = 690.
                     				x=screen_width*(hOffset/(float)100)-size/2;
    							    y=screen_height*(vOffset/(float)100)-size/2;
                     				
                     				// maxSpeed 100, for example, becomes 1.0.
                     				float speed=0.01f*maxSpeed; //Скорость вращения Flower	
                     				
                     					flower= new Flower(getFlowPict(imgIndex),x,y,(int)size,speed,getRotation(rotation)); 
                     					
                     			flower.scale = 1;
                     			flower.setAlpha((int)brightness);
                     			setAdEffect(adEffect); 
                     			setTouchEffect(touchEffect);
                                     	}
                     	
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            surfaceHolder.setFormat(PixelFormat.RGBA_8888);

            // Without this the engine would not receive the taps handled in onTouchEvent.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            // Stops pending frames and unregisters the listener so no redraw or rebuild reaches
            // this engine after it is destroyed.
            super.onDestroy();
            mHandler.removeCallbacks(mDraw);
            mPrefs.unregisterOnSharedPreferenceChangeListener(this);
        }
        
        private boolean mVisible;

      public void onVisibilityChanged(boolean visible) {
			// drawFrame reads mVisible to decide whether to repost itself, so clearing it ends the
			// loop after the current frame.
			mVisible = visible;
			if (visible) {
				mHandler.post(mDraw);
			}
			else {
			        mHandler.removeCallbacks(mDraw);
			        }
      }
      
      
          public void onSurfaceChanged(SurfaceHolder holder, int format,int width, int height)      {    
			 	super.onSurfaceChanged(holder, format, width, height);
			 	// The real surface size replaces the display size, and the scene is rebuilt so
			 	// that positions and sizes use it.
			 	screen_width = width;
			 	screen_height = height;
    		    initObjects();
                mHandler.post(mDraw);
          }
   	 
		public void onSurfaceCreated(SurfaceHolder holder)
  		{

			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder)
		{
			super.onSurfaceDestroyed(holder);
			// Stopping the loop before flower.Destroy keeps queued frames from this loop from
			// drawing the destroyed flower; onSurfaceChanged rebuilds it through initObjects.
			mVisible = false;
			//Отключить обработчик
			mHandler.removeCallbacks(mDraw);
			//освободить ресурсы
			flower.Destroy();         
		}

   		
   		public void onOffsetsChanged(float xOffset, float yOffset,float xOffsetStep, float yOffsetStep,int xPixelOffset, int yPixelOffset) {
            // The offsets themselves are not used; the call only triggers a redraw.
            mHandler.post(mDraw);
        }

    
        /*
         * On touch, scatter the touch particles from the touch point;
         * a double tap opens the settings
         */
   	
		boolean firstTouch=false;
		/**
		 * time holds when the first tap of a possible double tap happened, and firstTouch marks
		 * that one is pending.
		 */
		long time;
		int index=0;
		
        @Override
        public void onTouchEvent(MotionEvent event) {


 
            // getAction returns the raw action, so only the primary pointer going down matches
            // ACTION_DOWN.
            final int eventaction = event.getAction(); 
            
            switch (eventaction) {
            case MotionEvent.ACTION_DOWN: //тачскрин нажат
				
                if(tParticles!=null)
                {	
                	float X = event.getX();
                    float Y = event.getY();
                    
                    // Every touch particle restarts at the finger with a random alpha from 100 to
                    // 255 and a random direction.
                    for(Particle p:tParticles)
                    {
                    	int alpha = math.rndRange(100, 255);
                    	p.setAlpha(alpha);
                    	p.setXY(X, Y);
                    	p.setMovAngle(math.rndRange(0,360));
                    }		                    
                }
  
                    if(doubleTapSetup)
                    {
		                	// Example: a tap at t=1000 records time; a tap at 1250 is within 300
		                	// ms and opens settings, then resets firstTouch; a tap at 1400 instead
		                	// counts as a new first tap.
		                	if((!firstTouch)||((!(System.currentTimeMillis()-time<=300))))
		                	{
		                		firstTouch=true;
		                		time=System.currentTimeMillis();
		                        Log.e("** SINGLE  TAP**"," First Tap time  "+time);
		                    }
		                	else if((firstTouch) && ((System.currentTimeMillis()-time<=300)))
		                    {
			                   	Intent i = new Intent(getBaseContext(), WallpaperSettings.class);
			                	// Required because the activity is started from a service context
			                	// rather than from an activity.
			                	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                	startActivity(i);
			                	firstTouch=false;
		                	}
                        }
                break;
            }

                   		super.onTouchEvent(event);
           
        }


        private final Runnable mDraw = new Runnable() {
            public void run() {
                drawFrame();
            }
        };

        /*
         * Draw one frame of the animation. This method gets called repeatedly
         * by reposting the Runnable while the wallpaper is visible.
         */
        
        void drawFrame() {
        	
            // lockCanvas can return null when the surface is not ready; the frame is then skipped,
            // but the loop still reposts itself.
            final SurfaceHolder holder = getSurfaceHolder();

            Canvas c = null;
           
            try {
                c = holder.lockCanvas();
                if (c != null) {
                    animate(c);
                }
            } finally {
                if (c != null) {
					// Закончить использование поверхности
                      try {
				holder.unlockCanvasAndPost(c);
					  } catch (IllegalArgumentException e) {
						}

                        }
            }
           
            // Removing before posting keeps at most one pending mDraw, even when visibility,
            // offset and surface callbacks also post it. With no delay, frames run as often as the
            // looper allows.
            mHandler.removeCallbacks(mDraw);
            if (mVisible) {
                
                mHandler.post(mDraw);
            }
        }
        
       void drawTouchPoint(Canvas c) {
			}
        
       		private void animDrops(Canvas c,Drop[] drops)
       		{   
               
       			if(drops!=null)
       			for(int i=0;i<drops.length;i++)
       				                {
       		                	
       				                drops[i].Draw(c);      
       				                drops[i].Move(0,drops[i].speed);
       				                
       				                // A drop is recycled once it passes 1.5 times the screen
       				                // height. With a height of 1920 that is beyond 2880, and it
       				                // then restarts at a random x with y between -960 and 0.
       				                if(drops[i].Y>screen_height*1.5)
       				                {
       				                	int x = math.rndRange(0,screen_width);
       				                	int y = math.rndRange(0,screen_height/2);
       				                	y*=-1;
       				                	drops[i].setXY(x, y);
       				                	
       				                }
       							}
                   		
       			}
       		
       		private void animParticles(Canvas c,Particle[] pt)
       		{  
               
       			if(pt!=null)
       				for(Particle p:pt)
       				{
       					p.Draw(c);
       					p.Movement();
       				}
                   		
       			}
       		
       		private void animTouchParticles(Canvas c,Particle[] pt)
       		{  
               
       			if(pt!=null)
       				for(Particle p:pt)
       				{
       					// Alpha is lowered before each draw, so touch particles fade over frames
       					// until the next touch resets them.
       					p.alphaDown();
       					p.Draw(c);
       					p.Movement();
       				}
                   		
       			}
               
        private void animate(final Canvas canvas) {
        	canvas.save();
        	// Filling the whole screen with backPaint erases the previous frame before the layers
        	// are drawn again in order: back drops, flower, front drops, particles, then touch
        	// particles, each layer drawn over the ones before it.
        	canvas.drawRect(0, 0, screen_width, screen_height, backPaint);
			
			animDrops(canvas,dropsBack);
			
			flower.Rotate(canvas);
			drawTouchPoint(canvas);
			
			
			animDrops(canvas,dropsFront);
			
			animParticles(canvas,particles);

			animTouchParticles(canvas,tParticles);
			
			canvas.restore();
		}
       
     }
}
