/*
 * Plain state for one moving sprite; set restores position, velocity and image index and clears
 * both flags.
 */
package com.dalrolin.game.ZombiesvsPets;

public class Character
{
	
	float x;
	float y;
	
	float vx;
	float vy;
	int no;
	
	boolean itsTuch;
	int itsDeth = 0;
	
	
	void set(float _x,float _y,float _vx,float _vy,int _no)
	{
		x=_x;
		y=_y;
		vx = _vx;
		vy = _vy;
		no = _no;
		itsTuch = false;
		itsDeth = 0;
	}
	
}
