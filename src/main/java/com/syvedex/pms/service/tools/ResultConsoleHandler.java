package com.syvedex.pms.service.tools;

import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Single background thread that prints queued messages to the shared result console in FIFO order;
 * producers only add to the list through the println methods.
 */
public class ResultConsoleHandler extends Thread {
	private final ResultConsole console = ResultConsoleFactory.getConsole();
	
	private ArrayList<ConsoleMessage> messageList = new ArrayList<ConsoleMessage>();
	
	private ResultConsoleHandler(){
		
	}
	
	/**
	 * Created eagerly at class load. A Thread can be started only once, so callers check isAlive()
	 * before start().
	 */
	private static ResultConsoleHandler consoleHandler = new ResultConsoleHandler();
	
	public static ResultConsoleHandler getInstance(){
		return consoleHandler;
	}
	
	public synchronized void addMessage(ConsoleMessage message){
		if(message != null){
			messageList.add(message);
			notify();
		}
	}
	
	/**
	 * Waits under the lock until a message is queued, so that the loop sees what other threads
	 * add and does not spin while the queue is empty.
	 */
	private synchronized boolean hasMessage() throws InterruptedException{
		while(messageList.size() == 0){
			wait();
		}
		return true;
	}
	
	private synchronized ConsoleMessage getFirstMessage(){
		return messageList.get(0);
	}
	
	private synchronized void removeFirstMessage(){
		if(messageList.size() > 0){
			messageList.remove(0);
		}
	}
	
	/**
	 * 将消息从输出列表中取出并输出显示
	 */
	public void run() {
		while (true) {			
			try {				
				if(hasMessage()){
					ConsoleMessage consoleMessage = getFirstMessage();
					if(consoleMessage != null){
						if(consoleMessage.type == ConsoleMessage.MESSAGE_TYPE_NORMAL){
							console.printlnMsg(consoleMessage.message, consoleMessage.messageColor);
						}else if(consoleMessage.type == ConsoleMessage.MESSAGE_TYPE_DETAILED){
							console.printlnDetailedMsg(consoleMessage.message);
						}			
						// The head is removed only after it was printed; if printing throws, it
						// stays at the head and is tried again on the next pass.
						removeFirstMessage();
					}					
				}
			} catch (Exception e) {
				// The failure is also written to the console in red, and the loop keeps running
				// after any exception. The colour is looked up on the UI thread, the only one that
				// may do it.
				e.printStackTrace();
				Color errColor = Display.getDefault().syncCall(() -> Display.getDefault().getSystemColor(SWT.COLOR_RED));
				try {
					console.printlnMsg("控制台输出发生异常：" + e.getMessage(), errColor);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}		
		}
	}
	
	/**
	 * 输出消息到控制台
	 * @param mesg 要输出的消息
	 * @param color 指定消息颜色，null则使用默认颜色输出
	 */
	public void printlnMsg(String mesg,Color color){
		// Null, empty or whitespace-only text is dropped and never queued.
		if(mesg == null || mesg.trim().length() == 0){
			return;
		}else{
			ConsoleMessage cMessage = new ConsoleMessage();
			cMessage.message = mesg;
			cMessage.messageColor = color;
			cMessage.type = ConsoleMessage.MESSAGE_TYPE_NORMAL;
			addMessage(cMessage);
		}
	}
	
	/**
	 * 输出消息到控制台终端，对于不输出的类型对象则直接不添加到输出队列中。
	 * @param mesg 要输出的消息
	 */
	public void printlnMsg(String mesg){
		if(mesg == null || mesg.trim().length() == 0){
			return;
		}else{
			ConsoleMessage cMessage = new ConsoleMessage();
			cMessage.message = mesg;
			cMessage.messageColor = null;
			cMessage.type = ConsoleMessage.MESSAGE_TYPE_NORMAL;
			addMessage(cMessage);
		}
	}
	
	/**
	 * 输出消息到控制台终端，对于不输出的类型对象则直接不添加到输出队列中。
	 * @param mesg 要输出的消息
	 */
	public void printlnDetailedMsg(String mesg){
		if(mesg == null || mesg.trim().length() == 0){
			return;
		}else{
			ConsoleMessage cMessage = new ConsoleMessage();
			cMessage.message = mesg;
			// messageColor stays null; detailed messages are printed without a color argument.
			cMessage.type = ConsoleMessage.MESSAGE_TYPE_DETAILED;
			addMessage(cMessage);
			
		}
	}
	
	class ConsoleMessage{
		final static int MESSAGE_TYPE_NORMAL = 0;
		final static int MESSAGE_TYPE_DETAILED = 1;
		
		String message;
		Color messageColor;
		int type;
		
		public ConsoleMessage(String message, Color messageColor, int type) {
			super();
			this.message = message;
			this.messageColor = messageColor;
			this.type = type;
		}
		
		public ConsoleMessage(){
			
		}
		
	}
}
