/*
 * Queues error and warning dialogs onto one background thread, so callers never block on a modal
 * JOptionPane. The static helpers build a Message and append it under a lock to a list capped at
 * MAX_MESSAGES. The thread shows the head message and removes it only after its dialog closes.
 * Once the list is empty it signals waiters and sleeps on newData. waitUntilShown blocks on the
 * shown condition until the list is empty, and endThread interrupts the thread.
 */
package beldeto.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Starts a new Thread and will display Messages in this new Thread to not block other running threads
 */
public class MessageDisplayer extends Thread {
    public static final int MAX_MESSAGES = 10;
    /**
     * Created when the class loads, and the constructor starts the thread, so any static call
     * finds the display loop already running.
     */
    private static MessageDisplayer thread = new MessageDisplayer();

    private JFrame parentFrame;
    private LinkedList<Message> messages = new LinkedList<>();
    private Lock lock = new ReentrantLock();
    private Condition newData = lock.newCondition();
    private Condition shown = lock.newCondition();

    private MessageDisplayer() {
        super("MessageDisplayer");
        //we use exactly one instance of us
        thread = this;
        thread.start();
    }

    public static void showException(Exception ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        Message msg = new Message("Exception!", sw.toString(), JOptionPane.ERROR_MESSAGE);
        addMessage(msg);
    }

    public static void showWarning(String title, String message) {
        Message msg = new Message(title, message, JOptionPane.WARNING_MESSAGE);
        addMessage(msg);
    }

    public static void showError(String title, String message) {
        Message msg = new Message(title, message, JOptionPane.ERROR_MESSAGE);
        addMessage(msg);
    }

    public static void addMessage(Message msg) {
        // The list is shared with the display thread, and Condition.signal requires holding the
        // lock.
        thread.lock.lock();
        // A full queue drops the new message silently; the message whose dialog is open still
        // counts toward the limit.
        if(thread.messages.size() >= MAX_MESSAGES) {
            thread.lock.unlock();
            return;
        }
        thread.messages.add(msg);
        thread.newData.signal();
        thread.lock.unlock();
    }

    private void showMessage(Message msg) {
        // A null parentFrame makes JOptionPane use its default frame. The call returns only when
        // the user closes the dialog.
        JOptionPane.showMessageDialog(parentFrame, msg.message, msg.title, msg.type);
    }


    /**
     * Returns once every queued message has been shown and its dialog closed.
     */
    public static void waitUntilShown() {
        thread.lock.lock();
        try {
            // The size is checked again after each wakeup, since a message added after the drain
            // keeps the list non-empty.
            while(thread.messages.size() > 0) {
                thread.shown.awaitUninterruptibly();
            }
        } finally {
            thread.lock.unlock();
        }
    }

    public static void endThread() {
        // The interrupt is only acted on when the loop reaches newData.await, so messages already
        // queued are still shown before run returns.
        thread.interrupt();
    }

    @Override
    public void run() {
        // The lock is released while a dialog is open and inside await, so messages can be added
        // meanwhile.
        lock.lock();
        try {
            while(!isInterrupted()) {
                while(messages.size() > 0) {
                    Message msg = messages.getFirst();
                    // The message stays at the head of the list until removeFirst runs after the
                    // dialog closes. This keeps waitUntilShown waiting for the open dialog.
                    lock.unlock();
                    try {
                        showMessage(msg);
                    } finally {
                        lock.lock();
                    }
                    messages.removeFirst();
                }
                // Wakes every waitUntilShown caller once the list is drained. newData.await then
                // gives up the lock until addMessage signals.
                shown.signalAll();
                newData.await();
            }
        } catch(InterruptedException ex) {
            return;
        } finally {
            lock.unlock();
        }
    }

    public static void main(String[] args) {
        showWarning("Title", "Huhuhuh");
        showError("fdsfds", "erafds");

        try {
            Thread.sleep(10000);
        } catch(InterruptedException ex) {
        }
        endThread();
    }

    public static JFrame getParentFrame() {
        return thread.parentFrame;
    }

    public static void setParentFrame(JFrame parentFrame) {
        thread.parentFrame = parentFrame;
    }
}
