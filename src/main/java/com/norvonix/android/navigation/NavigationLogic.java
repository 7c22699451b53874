/*
 * Follows a user along a route of waypoints and raises NavigationController events as location
 * fixes arrive. prepareForNavigation builds the route and, for a new request id, advances a window
 * of three points (current, next, and the one after), whose later points are turns or the route's
 * last point. Each fix given to onNewLocation is checked against that window before it joins a
 * short history of fixes, which also feeds the travel direction. The logger and controller must be
 * supplied before navigating, and clear drops them again.
 */
package com.norvonix.android.navigation;

import android.location.Location;

import com.norvonix.android.network.model.NavigationDirectionItem;
import com.norvonix.android.service.FileLogger;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.common.model.ParkingInstructions;
import com.norvonix.common.model.WayPoint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NavigationLogic {
	/**
	 * Distance below which onIntersectionApproaching fires for the next point, in the units
	 * AndroidUtil.distance returns.
	 */
	private static final int SPEAK_DISTANCE = 90;
	/**
	 * Largest bearing difference in degrees still counted as heading along a segment.
	 */
	private static final int ANGLE_THRESH = 20;
	
	private List<WayPointRoute> mPointsRoute;
	private WayPoint nextPoint;
	private WayPoint currPoint;
	private WayPoint thirdPoint;
	/**
	 * Cursor into mPointsRoute; each read in advance or getNextPoint moves it forward by one, and
	 * only clear resets it to 0.
	 */
	private int pointIndex;
	private boolean hasNext;
	private FileLogger logger;
	
	private ParkingInstructions parkingInstructions;
	private String requestId;
	private List<Location> mLocations;
	
	private NavigationController controller;
	private Set<WayPoint> visitedPoints;
	
	
	public NavigationLogic(){
		mPointsRoute= new ArrayList<WayPointRoute>();
		requestId = "";
		mLocations = new ArrayList<Location>();
		visitedPoints = new HashSet<WayPoint>();
	}
	
	public NavigationLogic(FileLogger logger, NavigationController controller){
		this();
		this.logger = logger;
		this.controller = controller;
	}
	
	public void setupLogic(FileLogger logger, NavigationController controller){
		this.logger = logger;
		this.controller = controller;
	}
	
	public void prepareForNavigation(ParkingInstructions pi, String requestId){
		this.parkingInstructions = pi;
		
		List<WayPoint> points = AndroidUtil.filterNotNull(parkingInstructions.getWayPoints());
		mPointsRoute = AndroidUtil.updateRoutesForAllPoints(points);
		
		// Only a request id different from the stored one moves the window, so repeated calls for
		// the same request refresh the route without skipping points; on a fresh instance this
		// sets currPoint to entry 0, nextPoint to the first turn after it and thirdPoint to the
		// turn after that.
		if(!this.requestId.equals(requestId)){
			advance();
			this.requestId = requestId;
		}
		
		if(currPoint!=null&&nextPoint!=null){
			if(!hasNext){
				logger.e("FoundLastPoint!");
			} else {
				startNavigation();
			}
		} else {
			logger.e("Cannot performStreetNavigation - current or next points are null!");
		}
	}


	
	private void startNavigation() {
		logger.i("Navigating to " + nextPoint);
		
		controller.startNavigation(currPoint, nextPoint);
		
	}

	private void advance() {
		logger.i("Advancing to next point!");
		
		// At the start nextPoint is null, so the first route entry becomes currPoint; afterwards
		// the window simply shifts by one.
		if(nextPoint!=null){
			currPoint = nextPoint;
		} else {
			WayPointRoute point = AndroidUtil.safeGet(mPointsRoute, pointIndex++);
			if(point!=null){
				currPoint = point.getWayPoint();
			}
		}
		
		if(thirdPoint!=null){
			nextPoint = thirdPoint;
		} else {
			nextPoint = getNextPoint(parkingInstructions);
		}
		logger.i("nextPoint: " + nextPoint);
		thirdPoint = getNextPoint(parkingInstructions);
		logger.i("thirdPoint: " + thirdPoint);
		
		// Reference comparison: once the route runs out, getNextPoint keeps returning the same
		// last-point object, so currPoint and nextPoint end up identical.
		hasNext = currPoint!=nextPoint;
	}
	
	
	/**
	 * Reads the entry at the cursor and moves past it, recursing to skip entries whose point is
	 * not a turn. Requires a non-empty route.
	 */
	private WayPoint getNextPoint(ParkingInstructions pi) {
		WayPoint result;
		
		WayPointRoute route = AndroidUtil.safeGet(mPointsRoute, pointIndex++);
		result = route != null ? route.getWayPoint() : null;
		// When no entry or no point comes back, the result falls back to the route's last point
		// without checking whether it is a turn.
		if(result==null){
			result = mPointsRoute.get(mPointsRoute.size()-1).getWayPoint();
		} else {
			if(result.isTurn()){
				//do nothing
			} else {
				result = getNextPoint(pi); //not a turn: skip to the next one
			}
		}
		
		return result;
	}

	private int getDistanceToNext(Location here) {
		int result = Integer.MAX_VALUE;
		if(nextPoint!=null){
			float delta = AndroidUtil.distance(nextPoint.getLatitude(), nextPoint.getLongitude(),
					here.getLatitude(), here.getLongitude());
			result = (int)delta;
		}
		
		logger.i("Distance from " + AndroidUtil.simplify(here) + " to " + nextPoint + " is " + result);
		
		return result;
	}
	
	
	/**
	 * The checks run before the fix is appended, so inside them the last and before-last recorded
	 * locations are the two previous fixes, and the new one is compared against them.
	 */
	public void onNewLocation(Location location) {
		if(parkingInstructions!=null){
			checkTurn(location);
			checkIntersectionApproach(location);
		}
		
		addLocationItem(location);
	}

	public NavigationDirectionItem getDirection() { 
		NavigationDirectionItem result;
   		
  		// Needs two fixes; the direction is the bearing from the before-last fix to the last one,
  		// and with fewer fixes an empty item is returned.
  		if(mLocations!=null && mLocations.size()>=2){

  			double lat2 = getLastRecordedLocation().getLatitude();
  			double lon2 = getLastRecordedLocation().getLongitude();
  			double lat1 = getLocationBeforeLast().getLatitude();
  			double lon1 = getLocationBeforeLast().getLongitude();
  			
  			double angle = AndroidUtil.bearing(lat1, lon1,lat2, lon2);
  			String direction = AndroidUtil.degreesToTextDirection(angle); 
  			
  			result = new NavigationDirectionItem(direction, angle);
  		} else {
  			result = new NavigationDirectionItem();
  		}
  		 
  		return result;
	}
	
	public NavigationDirectionItem getDirection(Location newLocation){
		addLocationItem(newLocation);
		return getDirection();
	}

	
	/**
	 * currentAngle runs from nextPoint to currPoint and myCurr from nextPoint to the user, so a
	 * match means the user is still on the current segment; nextAngle and myNext do the same from
	 * thirdPoint. Needs nextPoint and thirdPoint set.
	 */
	private void checkTurn(Location location) {
		float currentAngle = getCurrentAngle();
		logger.i("currentAngle: " + currentAngle);
		float nextAngle = getNextAngle();
		logger.i("nextAngle: " + nextAngle);
		float myCurr = getCurrAngle(location);
		logger.i("myCurr: " + myCurr);
		float myNext = getNextAngle(location);
		logger.i("myNext: " + myNext);
		
		
		// Off the current segment but on the next one, and moving away from nextPoint since the
		// previous fix, the point is taken as passed and the window advances.
		if(!onSight(currentAngle, myCurr)){
			if(onSight(nextAngle, myNext)){
				logger.i("Not on sight with curr, but with next...");
				if(isDistanceIncreasing(location, nextPoint)){ //a check, in case we are not confused
					moveToNextPoint();
				}
			}
		}
		// Runs after any advance, so it tests the possibly new nextPoint; a distance rising over
		// three fixes in a row asks the controller to reroute.
		if(isDistanceDefinitelyIncreasing(location, nextPoint)){
			controller.recalculatePath(location);
		}
	}


	private boolean isDistanceIncreasing(Location location, WayPoint toPoint) {
		boolean increasing = false;
		
		if(toPoint!=null){
			int currDistance = (int) AndroidUtil.distance(
					location.getLatitude(), location.getLongitude(), 
					toPoint.getLatitude(), toPoint.getLongitude());
			
			int lastDistance = getDistanceToLastLocation(toPoint);
			logger.i("currDistance " + currDistance + ", lastDistance " +lastDistance);
			// -1 means there is no earlier fix, which never counts as increasing; for example,
			// last 40 and current 55 gives true.
			if(lastDistance>-1&&lastDistance<currDistance){
				increasing = true;
			}
		}
		return increasing;
	}
	
	private boolean isDistanceDefinitelyIncreasing(Location location, WayPoint toPoint) {
		boolean increasing = false;
		
		if(toPoint!=null){
			int currDistance = (int) AndroidUtil.distance(
					location.getLatitude(), location.getLongitude(), 
					toPoint.getLatitude(), toPoint.getLongitude());
			
			int lastDistance = getDistanceToLastLocation(toPoint);
			int beforeLastDistance = getDistanceToBeforeLastLocation(toPoint);
			
			logger.i("currDistance " + currDistance + ", lastDistance " +lastDistance + ", beforeLastDistance " + beforeLastDistance);
			
			// All three distances must rise strictly: 30, 40, 55 qualifies, while 30, 45, 40 or a
			// missing earlier fix does not.
			if(lastDistance>-1&&beforeLastDistance>-1&&beforeLastDistance<lastDistance&&lastDistance<currDistance){
				increasing = true;
			}
		}
		return increasing;
	}

	private int getDistanceToLastLocation(WayPoint toPoint) {
		int result = -1;
		Location last = getLastRecordedLocation();
		if(last!=null){
			result = (int)AndroidUtil.distance(last.getLatitude(), last.getLongitude(),
					toPoint.getLatitude(), toPoint.getLongitude());
		} 
		return result;
	}
	
	private int getDistanceToBeforeLastLocation(WayPoint toPoint) {
		int result = -1;
		Location last = getLocationBeforeLast();
		if(last!=null){
			result = (int)AndroidUtil.distance(last.getLatitude(), last.getLongitude(),
					toPoint.getLatitude(), toPoint.getLongitude());
		} 
		return result;
	}

	private Location getLastRecordedLocation(){
		Location result = null;
		
		if(mLocations.size()>0){
			result = mLocations.get(mLocations.size()-1);
		}
		return result;
	}
	
	private Location getLocationBeforeLast(){
		Location result = null;
		if(mLocations.size()>1){
			result = mLocations.get(mLocations.size()-2);
		}
		return result;
	}

	
	private void moveToNextPoint() {
		advance();
		controller.onPointPassed(currPoint, nextPoint);
	}


	/**
	 * The difference wraps at 360, so bearings like 355 and 5 are 10 degrees apart.
	 */
	private boolean onSight(float currentAngle, float myCurr) {
		float delta = Math.abs(currentAngle-myCurr);
		return Math.min(delta, 360-delta)<ANGLE_THRESH;
	}


	private float getNextAngle(Location location) {
		return AndroidUtil.bearing(thirdPoint.getLatitude(), thirdPoint.getLongitude(), location.getLatitude(), location.getLongitude());
	}


	private float getCurrAngle(Location location) {
		return AndroidUtil.bearing(nextPoint.getLatitude(), nextPoint.getLongitude(), location.getLatitude(), location.getLongitude());
	}


	private float getNextAngle() {
		return AndroidUtil.bearing(thirdPoint.getLatitude(), thirdPoint.getLongitude(), nextPoint.getLatitude(), nextPoint.getLongitude());
	}


	public float getCurrentAngle() {
		return AndroidUtil.bearing(nextPoint.getLatitude(), nextPoint.getLongitude(), currPoint.getLatitude(), currPoint.getLongitude());
	}


	private void checkIntersectionApproach(Location location) {
		// Fires once per point within SPEAK_DISTANCE; the point is recorded right after, so later
		// fixes near it stay silent.
		if(getDistanceToNext(location)<SPEAK_DISTANCE 
				&& nextPoint!=null && !visitedPoints.contains(nextPoint)){
			controller.onIntersectionApproaching(nextPoint);
			visitedPoints.add(nextPoint);
		}
	}

	/**
	 * Returns to the constructed state with the collaborators dropped as well, so setupLogic is
	 * needed before navigating again.
	 */
	public void clear(){
		unbind();
		this.parkingInstructions = null;
		this.currPoint = null;
		this.nextPoint = null;
		this.thirdPoint = null;
		this.pointIndex = 0;
		this.hasNext = false;
		this.mLocations.clear();
		this.requestId = "";
		this.visitedPoints.clear();
	}

	public void unbind() {
		this.controller = null;
		this.logger = null;
	}
	
	public void addLocationItem(Location loc) {
		if(mLocations != null){
			// Removing before adding caps the history at six fixes: at size 6 the oldest goes,
			// leaving 5, and the add brings it back to 6.
			if(mLocations.size()>5){
				mLocations.remove(0);
			}
			mLocations.add(loc);
		}
	} 
}
