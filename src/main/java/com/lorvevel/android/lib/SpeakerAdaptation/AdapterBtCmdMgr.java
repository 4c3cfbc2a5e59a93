/*
 * Drives a device update over one LorvevelLink by building one command object per step and letting
 * each step's result message choose the next send. The constructor creates the objects, and each
 * registers its broadcast receiver at once. start sends only the address query; every later send
 * happens inside mHandler. The static fields carry state between steps: mVcAddr is written by the
 * query and read for the erase range and by the enable-byte command. On an ending, the handler
 * calls endChain so the receivers of steps that never ran stop listening.
 */
package com.lorvevel.android.lib.SpeakerAdaptation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lorvevel.android.lib.spp.LorvevelLink;

/**
 * Runs the update as a chain in which each success message starts the next command: query address,
 * read VC raw data, read event map, suspend DSP, unlock, erase, program, lock, resume. Any failure
 * code shows a toast and ends the chain.
 */
public class AdapterBtCmdMgr {

	private final Context _ctx;
	private LorvevelLink mLorvevelLink;
	/**
	 * Static, so it is shared by every manager and command object; it holds the address with the
	 * 0x800000 offset already removed.
	 */
	public static int mVcAddr = 0x000000;
	/**
	 * Static eight-byte buffer that ACL_READ writes to its log after each passing read.
	 */
	public static byte[] VcHeader = new byte[8];
	/**
	 * Static, so building a second manager replaces the value the first one set.
	 */
	public static int language = 0;
	
	private ACL_QUERY_VC_ADDRESS mQueryVcAddr;
	private ACL_UNLOCK mUnlock;
	private ACL_PROGRAM_VC_DB mProgramVc;
	private ACL_INTERNAL_ERASE mErase;
	private HCI_SUSPEND_DSP mSuspend;
	private HCI_RESUME_DSP mResume;
	private ACL_READ mRead;
	private ACL_LOCK mLock;
	private ACL_SET_ENABLE_BYTE mSetEnable;
	private READ_VC_RAW_DATA mReadVcRawData;
	private READ_EVT_MAP mReadEvtMap;
	
	/**
	 * Codes come in pairs per step, success even and failure odd; they must stay distinct because
	 * mHandler switches on them.
	 */
	public final static int QUERY_ADDR_SUCCESS = 0;
	public final static int QUERY_ADDR_FAIL = 1;
	public final static int DSP_SUSPEND_SUCCESS = 2;
	public final static int DSP_SUSPEND_FAIL = 3;
	public final static int UNLOCK_SUCCESS = 4;
	public final static int UNLOCK_FAIL = 5;
	public final static int ERASE_SUCCESS = 6;
	public final static int ERASE_FAIL = 7;
	public final static int PROGRAM_VC_SUCCESS = 8;
	public final static int PROGRAM_VC_FAIL = 9;
	public final static int LOCK_SUCCESS = 10;
	public final static int LOCK_FAIL = 11;
	public final static int DSP_RESUME_SUCCESS = 12;
	public final static int DSP_RESUME_FAIL = 13;
	public final static int READ_VC_RAW_SUCCESS = 14;
	public final static int READ_VC_RAW_FAIL = 15;
	public final static int SET_ENABLE_SUCCESS = 16;
	public final static int SET_ENABLE_FAIL = 17;
	public final static int READ_SUCCESS = 18;
	public final static int READ_FAIL = 19;
	public final static int READ_EVTMAP_SUCCESS = 20;
	public final static int READ_EVTMAP_FAIL = 21;
	public final static int READ_EVTMAP_DATA_SUCCESS = 22;
	public final static int READ_EVTMAP_DATA_FAIL = 23;
	
	
	
	/**
	 * adp_num and cmdNum go only to the raw-data reader. mHandler is already set when passed here
	 * because field initializers run before the constructor body.
	 */
	public AdapterBtCmdMgr(Context ctx ,int lan, LorvevelLink lorvevelLink, int[] adp_num, int cmdNum) {
		_ctx = ctx;
		language = lan;
		mLorvevelLink = lorvevelLink;
		mQueryVcAddr = new ACL_QUERY_VC_ADDRESS(_ctx, mHandler, mLorvevelLink);
		mProgramVc = new ACL_PROGRAM_VC_DB(_ctx, mHandler, mLorvevelLink);
		mUnlock = new ACL_UNLOCK(_ctx, mHandler, mLorvevelLink);
		mErase = new ACL_INTERNAL_ERASE(_ctx, mHandler, mLorvevelLink);
		mSuspend = new HCI_SUSPEND_DSP(_ctx, mHandler, mLorvevelLink);
		mResume = new HCI_RESUME_DSP(_ctx, mHandler, mLorvevelLink);
		mRead = new ACL_READ(_ctx, mHandler, mLorvevelLink);
		mLock = new ACL_LOCK(_ctx, mHandler, mLorvevelLink);
		mReadVcRawData = new READ_VC_RAW_DATA(_ctx, mHandler ,mLorvevelLink, adp_num, cmdNum);
		mReadEvtMap = new READ_EVT_MAP(_ctx, mHandler ,mLorvevelLink);
	}
	
	/**
	 * Returns at once; the chain goes on as replies arrive and their messages reach mHandler.
	 */
	public void start(){
		this.mQueryVcAddr.SendCmd();
	}
	
	/**
	 * The chain ends after the given step (0 query, 1 raw data, 2 event map, 3 suspend, 4 unlock,
	 * 5 erase, 6 program, 7 lock, 8 resume): the later steps, whose receivers were registered when
	 * built, stop listening, and so does mRead, which the chain never sends.
	 */
	private void endChain(int step) {
		// For example, UNLOCK_FAIL calls endChain(4), which drops mRead and then the erase,
		// program, lock and resume receivers, since 4 is below 5, 6, 7 and 8; at step 8 only mRead
		// is dropped.
		mRead.unRegisterIntentFilters();
		if (step < 1) mReadVcRawData.unRegisterIntentFilters();
		if (step < 2) mReadEvtMap.unRegisterIntentFilters();
		if (step < 3) mSuspend.unRegisterIntentFilters();
		if (step < 4) mUnlock.unRegisterIntentFilters();
		if (step < 5) mErase.unRegisterIntentFilters();
		if (step < 6) mProgramVc.unRegisterIntentFilters();
		if (step < 7) mLock.unRegisterIntentFilters();
		if (step < 8) mResume.unRegisterIntentFilters();
	}
	
	/**
	 * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
	 * builds the manager, and that thread must have a looper or construction throws.
	 */
	private final Handler mHandler = new Handler() {
		        @Override
		        public void handleMessage(Message msg) {
		                super.handleMessage(msg);

		                // A code without a case falls through the switch and does nothing.
		                switch (msg.what) {
		                case QUERY_ADDR_SUCCESS:
		                	mReadVcRawData.SendCmd();
		                    break;

		                case QUERY_ADDR_FAIL:
		                	Toast.makeText(_ctx, "QUERY_ADDR_FAIL", Toast.LENGTH_LONG).show();
		                	endChain(0);
		                    break;

		                case DSP_SUSPEND_SUCCESS:
		                	mUnlock.SendCmd();
		                    break;
		                    
		                case DSP_SUSPEND_FAIL:
		                	Toast.makeText(_ctx, "DSP_SUSPEND_FAIL", Toast.LENGTH_LONG).show();
		                	endChain(3);
		                    break;

		                case UNLOCK_SUCCESS:
		                	// The erase spans 0x4000 (16384) from mVcAddr; for mVcAddr 0x1234 that
		                	// is 0x1234 to 0x5234.
		                	mErase.eraseStartAddr = AdapterBtCmdMgr.mVcAddr;
		                	mErase.eraseEndAddr = AdapterBtCmdMgr.mVcAddr + 0x4000;
		                	mErase.SendCmd();
		                    break;
		                    
		                case UNLOCK_FAIL:
		                	Toast.makeText(_ctx, "UNLOCK_FAIL", Toast.LENGTH_LONG).show();
		                	endChain(4);
		                    break;

		                case ERASE_SUCCESS:
		                	mProgramVc.SendCmd();
		                    break;
		                    
		                case ERASE_FAIL:
		                	Toast.makeText(_ctx, "ERASE_FAIL", Toast.LENGTH_LONG).show();
		                	endChain(5);
		                    break;

		                case PROGRAM_VC_SUCCESS:
		                	mLock.SendCmd();
		                    break;
		                    
		                case PROGRAM_VC_FAIL:
		                	Toast.makeText(_ctx, "PROGRAM_VC_FAIL", Toast.LENGTH_LONG).show();
		                	endChain(6);
		                    break;
		                    
		                case LOCK_SUCCESS:
		                	mResume.SendCmd();
		                    break;
		                    
		                case LOCK_FAIL:
		                	Toast.makeText(_ctx, "LOCK_FAIL", Toast.LENGTH_LONG).show();
		                	endChain(7);
		                    break;
		                    
		                case DSP_RESUME_SUCCESS:
		                	// Both outcomes of the last step end the chain at step 8, which leaves
		                	// only mRead to drop.
		                	Toast.makeText(_ctx, "PASS", Toast.LENGTH_LONG).show();
		                	endChain(8);
		                    break;
		                    
		                case DSP_RESUME_FAIL:
		                	Toast.makeText(_ctx, "DSP_RESUME_FAIL", Toast.LENGTH_LONG).show();
		                	endChain(8);
		                    break;
		                    
		                case SET_ENABLE_SUCCESS:
	                	// This code is posted by ACL_SET_ENABLE_BYTE and leads to the lock step,
	                	// just as PROGRAM_VC_SUCCESS does.
	                	mLock.SendCmd();
	                    break;
	                    
	                case SET_ENABLE_FAIL:
	                	// Unlike the other failure codes, this one calls no endChain, so no
	                	// receivers are dropped here.
	                	Toast.makeText(_ctx, "SET_ENABLE_FAIL", Toast.LENGTH_LONG).show();
	                    break;
	                    
		                case READ_VC_RAW_SUCCESS:
		                	mReadEvtMap.SendCmd();
		                    break;
		                    
		                case READ_VC_RAW_FAIL:
		                	Toast.makeText(_ctx, "READ_VC_RAW_FAIL", Toast.LENGTH_LONG).show();
		                	endChain(1);
		                    break;
		                    
		                case READ_EVTMAP_DATA_SUCCESS:
		                	// Once the event-map data has been read, the DSP is suspended before
		                	// the unlock.
		                	mSuspend.SendCmd();
		                    break;
		                    
		                case READ_EVTMAP_DATA_FAIL:
		                	Toast.makeText(_ctx, "READ_EVTMAP_DATA_FAIL", Toast.LENGTH_LONG).show();
		                	endChain(2);
		                    break;
		                }
		        }
		};
}
