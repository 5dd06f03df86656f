/*
 * Keeps named transform nodes in a doubly linked chain, whose next and prev links are edited in
 * place by setNext, insertAfter, unlinkNext and the named-insert helpers. process recurses to the
 * tail first and applies each transform on the way back, so the last node transforms first and the
 * head transforms last. processOutput runs the other way: it applies transformOutput at this node,
 * then hands the result to next, and stops early when a node yields null.
 */
package com.igexin.codec;

import apkmanager.stringen.v1.H7eed4a13;
import com.igexin.common.lib.chain.data.ChainOutput;

import java.io.IOException;
import java.util.Objects;

public abstract class ChainNode {
	public String name;

	public ChainNode next;

	public ChainNode prev;

	/**
	 * Set true only by the two-argument constructor; in this class it is read only by unlinkNext,
	 * which then leaves the chain intact.
	 */
	public boolean terminal;

	private ChainNode(String name) {
		this.name = name;
	}

	public ChainNode(String name, byte buildRuleFlag) {
		this.name = name;
		this.terminal = true;
	}

	public abstract Object transform(Object value);

	public abstract Object transformOutput(Object value) throws IOException;

	public enum Mode {
		;

		public static final int MODE_ONE = 1;

		public static final int MODE_TWO = 2;

		public static final int MODE_THREE = 3;

		private static final int[] MODES = { MODE_ONE, MODE_TWO, MODE_THREE };

		private static int[] copyModes() {
			return MODES.clone();
		}
	}

	private static int getMode() {
		return Mode.MODE_THREE;
	}

	/**
	 * Also sets the back link so prev stays consistent; passing null cuts off the tail without
	 * touching the old successor's prev.
	 */
	public final void setNext(ChainNode next) {
		this.next = next;
		if (next != null) {
			next.prev = this;
		}
	}

	/**
	 * Splices this node between prevNode and its old successor, so A<->B becomes A<->this<->B; a
	 * null prevNode changes nothing.
	 */
	public final void insertAfter(ChainNode prevNode) {
		if (prevNode == null) {
			return;
		}
		ChainNode nextNode = prevNode.next;
		prevNode.next = this;
		this.prev = prevNode;
		this.next = nextNode;
		if (nextNode != null) {
			nextNode.prev = this;
		}
	}

	public final Object process(ChainContext configuration, Object value) {
		Objects.requireNonNull(value, H7eed4a13._se_v1("").intern());
		// For a chain A->B->C the result is A(B(C(value))); a null value fails before any
		// transform runs.
		value = transform(this.next != null ? this.next.process(configuration,
				value) : value);
		return value;
	}

	public final ChainOutput processOutput(ChainContext configuration,
			Object value) throws IOException {
		Object output = transformOutput(value);
		// A null output ends the walk and comes back as null; a non-null output from the last node
		// must be a ChainOutput or the cast throws.
		if (this.next != null && output != null) {
			return this.next.processOutput(configuration, output);
		}

		return (ChainOutput) output;
	}

	public final void unlinkNext() {
		if (terminal) {
			return;
		}
		// Each detached node has its next cleared, but prev links are left as they were.
		while (this.next != null) {
			ChainNode tmp = this.next;
			this.next = tmp.next;
			tmp.next = null;
		}
	}

	private static void insertAfterNamed(ChainNode foundNode,
			String compareValue, String name, ChainNode prevNode) {
		Objects.requireNonNull(name, H7eed4a13._se_v1("").intern());

		if (foundNode != null) {
			ChainNode nextNode = foundNode.prev;
			if (foundNode.name.equals(compareValue)) {
				prevNode.next = foundNode;
				foundNode.prev = prevNode;
				prevNode.prev = nextNode;
				if (nextNode != null) {
					nextNode.next = prevNode;
				}
			} else {
				// Walks backward to the first node named compareValue, or to the head if none
				// matches; prevNode is then placed just before that node.
				while ((nextNode.prev != null) && (!nextNode.name.equals(compareValue))) {
					nextNode = nextNode.prev;
				}
				ChainNode further = nextNode.prev;
				if (further == null) {
					nextNode.prev = prevNode;
					prevNode.next = nextNode;
				} else {
					prevNode.prev = further;
					nextNode.prev.next = prevNode;
					prevNode.next = nextNode;
					nextNode.prev = prevNode;
				}
			}
		}

		// The rename happens even when foundNode is null and nothing was linked.
		prevNode.name = name;
	}

	private static void insertBeforeNamed(ChainNode foundNode,
			String compareValue, String name, ChainNode prevNode) {
		Objects.requireNonNull(name, H7eed4a13._se_v1("").intern());

		if (foundNode != null) {
			ChainNode nextNode = foundNode.next;
			if (foundNode.name.equals(compareValue)) {
				foundNode.next = prevNode;
				prevNode.prev = foundNode;
				prevNode.next = nextNode;
				if (nextNode != null) {
					nextNode.prev = prevNode;
				}
			} else {
				// Walks forward to the first match or to the tail, and prevNode goes right after
				// that node.
				while ((nextNode.next != null) && (!nextNode.name.equals(compareValue))) {
					nextNode = nextNode.next;
				}
				ChainNode further = nextNode.next;
				if (further == null) {
					nextNode.next = prevNode;
					prevNode.prev = nextNode;
				} else {
					further.prev = prevNode;
					prevNode.next = further;
					prevNode.prev = nextNode;
					nextNode.next = prevNode;
				}
			}
		}

		prevNode.name = name;
	}

	private String getName() {
		return this.name;
	}

	private static int getFallbackMode() {
		return Mode.MODE_THREE;
	}
}
