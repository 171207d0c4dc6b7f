package com.myapp.sdkproxy;

/** Stand-in for the host framework (com.myapp.sdkproxy): an order the game pays for, its amount in cents. */
public class PayOrder {
	private final String id;
	private final String name;
	private final int amount;
	
	public PayOrder(String id, String name, int amount) {
		this.id = id;
		this.name = name;
		this.amount = amount;
	}
	
	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public int getAmount() {
		return amount;
	}
}
