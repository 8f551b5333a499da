package ch.dorlavo.swag.fx.commons.control;

import javafx.event.Event;
import javafx.event.EventTarget;
import javafx.event.EventType;

public class SwipePaneEvent extends Event {
	private static final long serialVersionUID = 1L;

	/**
	 * Each type's direct supertype is Event.ANY, not a shared swipe type. Catching all of them
	 * means registering for each type or for Event.ANY.
	 */
	public static final EventType<SwipePaneEvent> SWIPE_STARTED = new EventType<>(Event.ANY, "SWIPE_STARTED");
    public static final EventType<SwipePaneEvent> SWIPING = new EventType<>(Event.ANY, "SWIPING");
    public static final EventType<SwipePaneEvent> SWIPE_ENDED = new EventType<>(Event.ANY, "SWIPE_ENDED");
    public static final EventType<SwipePaneEvent> SNAP_THRESHOLD = new EventType<>(Event.ANY, "SNAP_THRESHOLD");
    public static final EventType<SwipePaneEvent> INDEX_CHANGED = new EventType<>(Event.ANY, "INDEX_CHANGED");

    /**
     * Constructor
     * @param type the event type
     */
    public SwipePaneEvent(EventType<? extends Event> type) {
        super(type);
    }   
    

    /**
     * Constructor
     * @param swipeableNode the swipeableNode that caused the event
     * @param target the target
     * @param type the event type
     */
    @SuppressWarnings("unchecked")
	public SwipePaneEvent(Object swipeableNode, EventTarget target, EventType<? extends Event> type) {
        // The swipeable node becomes the event source. getDetails returns null for events built
        // this way.
        super(swipeableNode, target, type);
    }

    /**
     * Constructor
     * @param details the details object
     * @param target the target
     * @param type the event type
     */
    @SuppressWarnings("unchecked")
	public <T,U> SwipePaneEvent(Details<T,U> details, EventTarget target, EventType<? extends Event> type) {
        // The Details object is stored as the event source; getDetails reads it back from there.
        super(details, target, type);
    }
    
    /**
     * Gets the details if it exists
     * @return the details object
     */
    @SuppressWarnings("unchecked")
	public <T,U> Details<T,U> getDetails() {
        // Returns null when the source is not a Details. T and U come from the caller and are
        // unchecked, so a wrong guess fails later with ClassCastException where the values are
        // used.
        return (this.getSource() instanceof Details<?, ?>) ? (Details<T, U>) this.getSource() : null;        
    }


    /**
     * Details class to bind a node and the swipePane to the event
     *
     */    
    public final static class Details<T,U>{
    	
    	/**
    	 * The next-node fields stay null unless the longer constructors set them. Assigning those
    	 * getters to primitives then throws NullPointerException.
    	 */
    	private final SwipePane 				swipePane;
    	private SwipePanePlaceholder<T> 		swipePanePlaceholder;
    	/**
    	 * Stays 0 when built with the two-argument constructor.
    	 */
    	private int					  			index;
    	private SwipePanePlaceholder<U> 		nextSwipePanePlaceholder;
    	private Integer 						nextIndex;
    	private Double 							nextVisiblePercentage;
    	private Boolean 						willSnap;
    	private Boolean 						doSnap;
    	
        /**
         * Constructor
         * @param swipePane SwipePane which created this Event
         * @param swipePanePlaceholder SwipePanePlaceholder object to pass the current node which raised the event
         */
        public Details(final SwipePane swipePane, final SwipePanePlaceholder<T> swipePanePlaceholder){
            this.swipePane = swipePane;
            this.swipePanePlaceholder = swipePanePlaceholder;
        }
        
        /**
         * Constructor
         * @param swipePane SwipePane which created this Event
         * @param swipePanePlaceholder SwipePanePlaceholder object to pass the current node which raised the event
         * @param index index in the list of the swipeableNode translations
         */
        public Details(final SwipePane swipePane, final SwipePanePlaceholder<T> swipePanePlaceholder, final int index){
        	this(swipePane, swipePanePlaceholder);
        	this.index = index;
        }
        
        /**
         * Constructor
         * @param swipePane SwipePane which created this Event
         * @param swipePanePlaceholder SwipePanePlaceholder object to pass the current node which raised the event
         * @param index index in the list of the swipeableNode translations
         * @param nextSwipePanePlaceholder SwipePanePlaceholder object to pass the next node when a event raised
         * @param nextIndex index in the list of the next swipeableNode translations
         */
        public Details(final SwipePane swipePane, 
        					  final SwipePanePlaceholder<T> swipePanePlaceholder, 
        					  final int index,
        					  final SwipePanePlaceholder<U> nextSwipePanePlaceholder, 
        					  final Integer nextIndex){
        	this(swipePane, swipePanePlaceholder, index);
        	this.nextSwipePanePlaceholder = nextSwipePanePlaceholder;
        	this.nextIndex = nextIndex;
        }
        
        /**
         * Constructor
         * @param swipePane SwipePane which created this Event
         * @param swipePanePlaceholder SwipePanePlaceholder object to pass the current node which raised the event
         * @param index index in the list of the swipeableNode translations
         * @param nextSwipePanePlaceholder SwipePanePlaceholder object to pass the next node when a event raised
         * @param nextIndex index in the list of the next swipeableNode translations
         * @param nextVisiblePercentage the percentage the next node is visible
         * @param willSnap 	if the swipeableNode will be snapped into the next position
         * @param doSnap	whether the node snaps into the next position
         */
        public Details(final SwipePane swipePane, 
        					  final SwipePanePlaceholder<T> swipePanePlaceholder, 
        					  final int index,
        					  final SwipePanePlaceholder<U> nextSwipePanePlaceholder, 
        					  final Integer nextIndex,
        					  final double nextVisiblePercentage,
        					  final boolean willSnap,
        					  final boolean doSnap){
        	// Chains to the three-argument constructor, not the five-argument one, so the
        	// next-node fields are assigned again here.
        	this(swipePane, swipePanePlaceholder, index);
        	this.nextSwipePanePlaceholder = nextSwipePanePlaceholder;
        	this.nextIndex = nextIndex;
        	// The primitives are boxed here. Only this constructor makes the percentage and snap
        	// getters non-null.
        	this.nextVisiblePercentage = nextVisiblePercentage;
        	this.willSnap = willSnap;
        	this.doSnap = doSnap;
        }

		public SwipePane getSwipePane() {
			return swipePane;
		}

		public SwipePanePlaceholder<T> getSwipePanePlaceholder() {
			return swipePanePlaceholder;
		}
		
		public int getIndex() {
			return index;
		}

		public SwipePanePlaceholder<U> getNextSwipePanePlaceholder() {
			return nextSwipePanePlaceholder;
		}

		public Integer getNextIndex() {
			return nextIndex;
		}

		public Double getNextVisiblePercentage() {
			return nextVisiblePercentage;
		}

		public Boolean getWillSnap() {
			return willSnap;
		}

		public Boolean getDoSnap() {
			return doSnap;
		}
    }   
}
