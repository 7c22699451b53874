package com.norvonix.android.network.model;

import android.location.Location;
import android.util.Log;

import com.norvonix.android.ui.map.MapInterface;
import com.norvonix.android.ui.map.parkchance.ParkChanceItem;
import com.norvonix.android.ui.map.parkchance.ParkingChanceHelper;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.android.util.CircleUtil;
import com.norvonix.common.model.FastHeatMap;
import com.norvonix.common.model.FastHeatMapSegment;
import com.norvonix.common.model.GeoLocation;
import com.norvonix.common.model.HeatMap;
import com.norvonix.common.model.HeatMapSegment;
import com.norvonix.common.model.ParkingInstructions;
import com.norvonix.common.model.WayPoint;
import com.renvinor.core.MapPos;
import com.renvinor.graphics.Color;
import com.renvinor.styles.LineJointType;
import com.renvinor.styles.LineStyleBuilder;
import com.renvinor.styles.PolygonStyle;
import com.renvinor.styles.PolygonStyleBuilder;
import com.renvinor.vectorelements.Line;
import com.renvinor.vectorelements.Polygon;
import com.renvinor.vectorelements.VectorElement;
import com.renvinor.wrappedcommons.MapPosVector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Turns route or heat map data into map vector elements. Instances built from instructions keep
 * their own waypoints and index them by line position; those built from directions have none.
 */
public class MapGeometryElements {
    public static final String TAG = MapGeometryElements.class.getSimpleName();
    /**
     * Half-width of a turn arrow's base in projected map units, measured on each side of the line.
     */
    private static final int ARROW_WIDTH = 6;
    private static final int DEF_NAVIGATION_COLOR = android.graphics.Color.GRAY;
    /**
     * Distance from the arrow's base center to its tip, in projected map units.
     */
    private static final double ARROW_LENGTH = 20.0;

    /**
     * Earth radius in kilometres, which makes getLengthInKM return kilometres.
     */
    public static final double sEquatorialEarthRadius = 6378.1370;
    public static final double sD2r = (Math.PI / 180.0);
    /**
     * Serves as the dot circle radius and, read in kilometres, as a quarter of the dot spacing:
     * 0.003 × 4 gives one dot per 12 m of line.
     */
    private static final double RADIUS_FIND_CAR_CIRCLE = 0.003;
    private List<MapLine> mLines;
    /**
     * Replaced by each from(ParkingInstructions) call, even one that then returns null.
     */
    private static List<WayPoint> sWayPoints = new ArrayList<WayPoint>();
    /**
     * Null for heat map and direction builds.
     */
    private List<WayPoint> mWayPoints;
    private LinesType mType;

    /**
     * Copies the list, so later changes to the caller's list leave these lines as they are.
     */
    private MapGeometryElements(List<MapLine> mapLines, LinesType type) {
        mLines = new ArrayList<>(mapLines);
        mType = type;
    }

    /**
     * Returns null when the instructions or their waypoint list are missing, or when there are
     * fewer than two waypoints. Otherwise n waypoints give n−1 lines, each colored from its
     * starting waypoint: for A, B, C the lines are A→B with A's percentage and drive-up flag, and
     * B→C with B's.
     */
    public static MapGeometryElements from(ParkingInstructions parkingInstructions) {
        if (parkingInstructions == null) {
            Log.d(TAG, "Parking instructions is null!");
            return null;
        }

        // Kept with the instance for toLinesAt, which reads turn flags by line index.
        sWayPoints = parkingInstructions.getWayPoints();
        if (sWayPoints == null) {
            Log.d(TAG, "List of wayPoints is null!");
            return null;
        } else if (sWayPoints.size() < 2) {
            Log.d(TAG, "Size of wayPoints is illegal");
            return null;
        }

        Iterator<WayPoint> iter = sWayPoints.iterator();
        // No hasNext check is needed since at least two waypoints exist; the last waypoint only
        // ends a line and sets no chance.
        WayPoint current = iter.next();
        List<MapLine> liners = new ArrayList<>();
        while (iter.hasNext()) {
            WayPoint next = iter.next();
            GPoint from = new GPoint(current.getLatitude(), current.getLongitude());
            GPoint to = new GPoint(next.getLatitude(), next.getLongitude());

            MapLine line = new MapLine(from, to);
            ParkChanceItem chance = ParkingChanceHelper.getParkingChance(current.getPercentage(),
                    current.isDriveUp());
            line.setParkingChance(chance);

            liners.add(line);
            current = next;
        }
        MapGeometryElements elements = new MapGeometryElements(liners, LinesType.NAVIGATION);
        elements.mWayPoints = sWayPoints;
        return elements;
    }

    public static ParkingChanceHelper getParkingChanceOfLine(Line line) {
        return null;
    }

    /**
     * P is divided by 100 before the chance lookup, so 75 becomes 0.75, while the HeatMap overload
     * passes its percentage unscaled. The decoded polyline's first and last points become the line
     * ends, and all points are kept as [latitude, longitude] pairs. A segment that decodes to no
     * points makes road.get(0) throw.
     */
    public static MapGeometryElements from(FastHeatMap heatMap) {
        List<MapLine> liners = new ArrayList<>();
        List<FastHeatMapSegment> list = heatMap.getSegments();
        for (FastHeatMapSegment segment : list) {
            ParkChanceItem chance = ParkingChanceHelper.getParkingChance(segment.getP() / 100f);
            List<GeoLocation> road = PolylineUtils.decode(segment.getL());
            GPoint from = new GPoint(road.get(0).getLatitude(), road.get(0).getLongitude());
            GPoint to = new GPoint(road.get(road.size() - 1).getLatitude(),
                    road.get(road.size() - 1).getLongitude());
            MapLine line = new MapLine(from, to);
            line.setParkingChance(chance);
            List<List<Double>> doubleLine = new ArrayList<>();
            for (GeoLocation geo : road) {
                doubleLine.add(Arrays.asList(geo.getLatitude(), geo.getLongitude()));
            }
            line.setRoadLine(doubleLine);
            liners.add(line);
        }

        return new MapGeometryElements(liners, LinesType.HEAT_MAP);
    }

    /**
     * Road points are used as stored, index 0 read as latitude and 1 as longitude; an empty road
     * throws at get(0).
     */
    public static MapGeometryElements from(HeatMap heatMap) {
        List<MapLine> liners = new ArrayList<>();
        List<HeatMapSegment> list = heatMap.getSegments();
        for (HeatMapSegment segment : list) {
            ParkChanceItem chance = ParkingChanceHelper.getParkingChance((float) segment.getPercentage());
            List<List<Double>> road = segment.getRoadLine();
            GPoint from = new GPoint(road.get(0).get(0), road.get(0).get(1));
            GPoint to = new GPoint(road.get(road.size() - 1).get(0), road.get(road.size() - 1).get(1));
            MapLine line = new MapLine(from, to);
            line.setParkingChance(chance);
            line.setRoadLine(road);
            liners.add(line);
        }
        return new MapGeometryElements(liners, LinesType.HEAT_MAP);
    }

    /**
     * Steps carry no parking chance or road points, so each line draws gray and straight from
     * start to end.
     */
    public static MapGeometryElements from(DirectionsCollection directionsCollection) {
        List<MapLine> liners = new ArrayList<>();
        List<DirectionStep> list = directionsCollection.getSteps();
        for (DirectionStep segment : list) {
            MapLine line = new MapLine(segment.getStartLocation(), segment.getEndLocation());
            liners.add(line);
        }
        return new MapGeometryElements(liners, LinesType.NAVIGATION);
    }

    /**
     * Each MapLine becomes one polyline with start, every road point, then end as vertices,
     * converted from WGS84 into the base projection. MapPos takes longitude as x and latitude as
     * y, hence the swapped reads of the [latitude, longitude] road pairs.
     */
    public List<VectorElement> toLinesAt(MapInterface mapInterface) {
        List<VectorElement> result = new ArrayList<>();
        for (MapLine line : mLines) {
            MapPosVector mapPosItems = new MapPosVector();
            GPoint startPos = line.getStart();
            GPoint endPos = line.getEnd();
            MapPos projectedFrom = mapInterface.getBaseProjection().fromWgs84(new MapPos(startPos.getDLon(), startPos.getDLat()));
            mapPosItems.add(projectedFrom);
            List<List<Double>> road = line.getRoadLine();
            for (List<Double> item : road) {
                MapPos mapPos = mapInterface.getBaseProjection().
                        fromWgs84(new MapPos(item.get(1), item.get(0)));
                mapPosItems.add(mapPos);
            }
            MapPos projectedTo = mapInterface.getBaseProjection().fromWgs84(new MapPos(endPos.getDLon(), endPos.getDLat()));
            mapPosItems.add(projectedTo);
            Line mapLine = getLine(mapPosItems, line.getColor());
            result.add(mapLine);
            // Line i starts at waypoint i, so the arrow is drawn when that waypoint is a turn;
            // lines from directions have no waypoints and get no arrows. indexOf returns the first
            // equal element.
            if (mType == LinesType.NAVIGATION && mWayPoints != null
                    && mWayPoints.get(mLines.indexOf(line)).isTurn()) {
                result.add(getArrow(projectedFrom, projectedTo, line.getColor()));
            }
        }
        return result;
    }

    /**
     * Only navigation builds yield dots, so a heat map instance returns an empty list; dot
     * positions stay in WGS84 degrees until CircleUtil projects them.
     */
    public List<VectorElement> toDotsAt(MapInterface mapInterface) {
        List<VectorElement> result = new ArrayList<>();
        for (MapLine line : mLines) {
            GPoint startPos = line.getStart();
            GPoint endPos = line.getEnd();
            if (mType == LinesType.NAVIGATION) {
                ArrayList<MapPos> mapPositions = getNewPoints(startPos, endPos);
                for (MapPos pos : mapPositions) {
                    result.add(addCircle(mapInterface, pos, RADIUS_FIND_CAR_CIRCLE));
                }
            }
        }
        return result;
    }

    /**
     * Interpolates in degrees, with the count being the haversine length divided by 0.012 km,
     * truncated. A 0.05 km line gives 4 dots, at 1/4, 2/4, 3/4 and the end point, none at the
     * start. Lines under 0.012 km give 0, so the loop never runs and the division by the count is
     * never reached.
     */
    private ArrayList<MapPos> getNewPoints(GPoint firstPoint, GPoint secondPoint) {
        ArrayList<MapPos> mapPoses = new ArrayList<>();
        double lengthLine = getLengthInKM(firstPoint.getDLat(), firstPoint.getDLon(), secondPoint.getDLat(), secondPoint.getDLon());

        int countDotsOnLine = (int) (lengthLine / (RADIUS_FIND_CAR_CIRCLE * 4));
        Log.d(TAG, "counts = " + countDotsOnLine + "  length = " + lengthLine);
        for (int i = 1; i <= countDotsOnLine; i++) {
            double x = firstPoint.getDLon() + i * (secondPoint.getDLon() - firstPoint.getDLon()) / countDotsOnLine;
            double y = firstPoint.getDLat() + i * (secondPoint.getDLat() - firstPoint.getDLat()) / countDotsOnLine;
            MapPos mapPos = new MapPos(x, y);
            mapPoses.add(mapPos);
        }
        return mapPoses;
    }

    /**
     * The polygon starts with no vertices and then takes the ring CircleUtil builds around the
     * position, whose x is read as longitude and y as latitude.
     */
    private Polygon addCircle(MapInterface mapInterface, MapPos locationPos, double circleRadius) {
        PolygonStyleBuilder gpsPolygonStyleBuilder = new PolygonStyleBuilder();
        gpsPolygonStyleBuilder.setColor(new Color(android.graphics.Color.parseColor("#35b2f7")));
        LineStyleBuilder gpsLineStyleBuilder = new LineStyleBuilder();
        gpsLineStyleBuilder.setColor(new Color(android.graphics.Color.parseColor("#0062bd")));
        gpsPolygonStyleBuilder.setLineStyle(gpsLineStyleBuilder.buildStyle());
        PolygonStyle gpsStyle = gpsPolygonStyleBuilder.buildStyle();
        MapPosVector gpsCirclePoses = new MapPosVector();
        Polygon locationCircle = new Polygon(gpsCirclePoses, gpsStyle);

        Location location = new Location("circleLocation");
        location.setLongitude(locationPos.getX());
        location.setLatitude(locationPos.getY());
        locationCircle
                .setPoses(CircleUtil.createLocationCircle(location,
                        mapInterface.getBaseProjection(), circleRadius));

        return locationCircle;
    }

    /**
     * Lines are 4 wide with no joint shapes and stretch factor 2.
     */
    private Line getLine(MapPosVector mapPosItems, int color) {
        LineStyleBuilder lineStyleBuilder = new LineStyleBuilder();
        lineStyleBuilder.setColor(new Color(color));
        lineStyleBuilder.setLineJointType(LineJointType.LINE_JOINT_TYPE_NONE);
        lineStyleBuilder.setStretchFactor(2);
        lineStyleBuilder.setWidth(4);
        PolygonStyleBuilder style = new PolygonStyleBuilder();
        style.setColor(new Color(color));
        return new Line(mapPosItems, lineStyleBuilder.buildStyle());
    }

    private Polygon getArrow(MapPos source, MapPos target, int color) {
        PolygonStyleBuilder polyStyleBuilder = new PolygonStyleBuilder();
        polyStyleBuilder.setColor(new Color(color));
        MapPosVector arrow = new MapPosVector();
        for (MapPos pos : getArrowVerts(source, target)) {
            arrow.add(pos);
        }
        return new Polygon(arrow, polyStyleBuilder.buildStyle());
    }

    /**
     * The base center sits three quarters along the segment, and p1 and p2 lie ARROW_WIDTH to
     * either side at right angles to the direction, while p3 lies ARROW_LENGTH ahead. For angle 0
     * and a base at (75, 30) this gives (75, 36), (75, 24) and the tip (95, 30). p1 is repeated to
     * close the ring.
     */
    private List<MapPos> getArrowVerts(MapPos source, MapPos target) {
        float angle = (float) getAngle(source, target);
        MapPos location = findArrowLocation(source, target);

        double x = location.getX() + ARROW_WIDTH
                * Math.cos(AndroidUtil.deg2rad(90 + angle));
        double y = location.getY() + ARROW_WIDTH
                * Math.sin(AndroidUtil.deg2rad(90 + angle));

        MapPos p1 = new MapPos(x, y);
        x = location.getX() + ARROW_WIDTH
                * Math.cos(AndroidUtil.deg2rad(angle - 90));
        y = location.getY() + ARROW_WIDTH
                * Math.sin(AndroidUtil.deg2rad(angle - 90));
        MapPos p2 = new MapPos(x, y);
        x = location.getX() + ARROW_LENGTH
                * Math.cos(AndroidUtil.deg2rad(angle));
        y = location.getY() + ARROW_LENGTH
                * Math.sin(AndroidUtil.deg2rad(angle));
        MapPos p3 = new MapPos(x, y);

        return AndroidUtil.getList(p1, p2, p3, p1);
    }

    /**
     * Truncates toward zero: 1.2345 km becomes 1234 m.
     */
    public static int getLengthInM(double lat1, double long1, double lat2, double long2) {
        return ((int) (getLengthInKM(lat1, long1, lat2, long2) * 1000));
    }

    // Haversine distance
    public static double getLengthInKM(double lat1, double long1, double lat2, double long2) {
        // Inputs are degrees, converted by sD2r; with the kilometre radius one degree of latitude
        // along a meridian gives about 111.32 km.
        double dlong = (long2 - long1) * sD2r;
        double dlat = (lat2 - lat1) * sD2r;
        double v = Math.pow(Math.sin(dlat / 2.0), 2.0)
                + Math.cos(lat1 * sD2r) * Math.cos(lat2 * sD2r) * Math.pow(Math.sin(dlong / 2.0), 2.0);
        double c = 2 * Math.atan2(Math.sqrt(v), Math.sqrt(1 - v));
        return sEquatorialEarthRadius * c;
    }

    /**
     * Casting to int truncates toward zero: from (0, 0) to (100, 41) the point is (75, 30).
     */
    private MapPos findArrowLocation(MapPos source, MapPos target) {
        double x = source.getX() + 3 * (target.getX() - source.getX())
                / 4.0;
        double y = source.getY() + 3 * (target.getY() - source.getY())
                / 4.0;
        return new MapPos((int) x, (int) y);
    }

    /**
     * Degrees from source to target, shifted into 0 to 360: dx 0 and dy −1 give −90, returned as
     * 270.
     */
    private double getAngle(MapPos source, MapPos target) {
        double dy = target.getY() - source.getY();
        double dx = target.getX() - source.getX();
        double theta = Math.atan2(dy, dx);
        double angle = theta * 180 / Math.PI;
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    /**
     * NAVIGATION allows turn arrows and dots; HEAT_MAP lines get neither.
     */
    private enum LinesType {
        NAVIGATION,
        HEAT_MAP
    }

    private static class MapLine {
        private final GPoint mStart;
        private final GPoint mEnd;
        private List<List<Double>> roadLine;
        private ParkChanceItem mChance;

        public MapLine(GPoint startPoint, GPoint endPoint) {
            mStart = startPoint;
            mEnd = endPoint;
        }

        /**
         * A new empty list stands in when no road points were set, so navigation and direction
         * lines draw straight from start to end.
         */
        public List<List<Double>> getRoadLine() {
            return (roadLine!=null ? roadLine : new ArrayList<List<Double>>());
        }

        public void setRoadLine(List<List<Double>> roadLine) {
            this.roadLine = roadLine;
        }

        /**
         * Gray when no chance was set, as for direction steps.
         */
        public int getColor() {
            return mChance != null ? mChance.getColor() : DEF_NAVIGATION_COLOR;
        }

        public GPoint getStart() {
            return mStart;
        }

        public GPoint getEnd() {
            return mEnd;
        }

        public void setParkingChance(ParkChanceItem chance) {
            mChance = chance;
        }

        public ParkChanceItem getParkingChance() {
            return mChance;
        }
    }
}
