/*
 * Holds thirty public static int arrays of attribute ids; the class has no methods or instance
 * state, and being abstract it cannot be instantiated directly. Each array lists its ids in
 * strictly ascending numeric order and repeats no value within itself. Many ids recur across
 * arrays: the pair 2130969536 and 2130969544 appears in seven of them, and several short arrays
 * are subsets of longer ones. Each copy is a separate literal, so changing an id in one array
 * leaves every other array that holds it unchanged.
 */
package app.attrs;

// Styleable attribute id arrays.
public abstract class AttrIds {
  /**
   * Nine ids; 16842964 and 2130969001 here also appear in attrsScroll.
   */
  public static final int[] attrsCore =
      new int[] {
        // @formatter:off
        16842964,
        16843919,
        16844096,
        2130969001,
        2130969033,
        2130969280,
        2130969281,
        2130969282,
        2130969604,
        // @formatter:on
      };

  /**
   * Three consecutive ids, 2130969277 to 2130969279; attrsCore holds the next three, 2130969280 to
   * 2130969282.
   */
  public static final int[] attrsPadding =
      new int[] {
        // @formatter:off
        2130969277,
        2130969278,
        2130969279,
        // @formatter:on
      };

  /**
   * Twenty-four ids; its first five entries match the first five of attrsThumb in the same order.
   */
  public static final int[] attrsLayout =
      new int[] {
        // @formatter:off
        16843039,
        16843040,
        16843840,
        2130968662,
        2130968687,
        2130968688,
        2130968689,
        2130968690,
        2130968691,
        2130968693,
        2130968694,
        2130968695,
        2130968696,
        2130969120,
        2130969307,
        2130969308,
        2130969309,
        2130969446,
        2130969448,
        2130969449,
        2130969453,
        2130969536,
        2130969544,
        2130969549,
        // @formatter:on
      };

  /**
   * Forty-two ids, second only to attrsExtended in length; 16842804 is shared with attrsCorner and
   * attrsBasic, and 16843039 with attrsLayout, attrsThumb, attrsOrigin and attrsExtended.
   */
  public static final int[] attrsSizing =
      new int[] {
        // @formatter:off
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130968751,
        2130968752,
        2130968756,
        2130968757,
        2130968760,
        2130968761,
        2130968762,
        2130968764,
        2130968765,
        2130968766,
        2130968767,
        2130968768,
        2130968769,
        2130968770,
        2130968775,
        2130968776,
        2130968777,
        2130968779,
        2130968789,
        2130968790,
        2130968791,
        2130968792,
        2130968793,
        2130968794,
        2130968795,
        2130969019,
        2130969132,
        2130969146,
        2130969151,
        2130969514,
        2130969536,
        2130969544,
        2130969554,
        2130969707,
        2130969717,
        // @formatter:on
      };

  /**
   * 2130968786, which lies between these two ids, belongs to attrsBorder instead.
   */
  public static final int[] attrsShadow =
      new int[] {
        // @formatter:off
        2130968785,
        2130968788,
        // @formatter:on
      };

  /**
   * Its middle id, 2130969338, is also the sole entry of attrsSwipe.
   */
  public static final int[] attrsBorder =
      new int[] {
        // @formatter:off
        2130968786,
        2130969338,
        2130969535,
        // @formatter:on
      };

  /**
   * Its first id, 2130968685, is the whole of attrsTint.
   */
  public static final int[] attrsColor =
      new int[] {
        // @formatter:off
        2130968685,
        2130968686,
        // @formatter:on
      };

  /**
   * Single-entry array, so position 0 is its only index.
   */
  public static final int[] attrsTint =
      new int[] {
        // @formatter:off
        2130968685,
        // @formatter:on
      };

  /**
   * None of these three ids appears in another array here.
   */
  public static final int[] attrsIcon =
      new int[] {
        // @formatter:off
        16843017,
        16843264,
        2130969116,
        // @formatter:on
      };

  /**
   * Four consecutive ids, then 2130968662, which six arrays in this class include.
   */
  public static final int[] attrsText =
      new int[] {
        // @formatter:off
        2130968655,
        2130968656,
        2130968657,
        2130968658,
        2130968662,
        // @formatter:on
      };

  /**
   * Ends with the run 2130969562 to 2130969565; none of its seven ids is repeated elsewhere.
   */
  public static final int[] attrsGravity =
      new int[] {
        // @formatter:off
        16843296,
        16843916,
        2130968991,
        2130969562,
        2130969563,
        2130969564,
        2130969565,
        // @formatter:on
      };

  /**
   * Twenty-two ids; it holds the run 16843191 to 16843194 that also opens attrsFont, plus 16842964
   * and 2130969001 from attrsCore.
   */
  public static final int[] attrsScroll =
      new int[] {
        // @formatter:off
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130968662,
        2130968663,
        2130968902,
        2130969001,
        2130969145,
        2130969147,
        2130969148,
        2130969149,
        2130969152,
        2130969153,
        2130969514,
        2130969536,
        2130969544,
        2130969606,
        2130969607,
        2130969759,
        // @formatter:on
      };

  /**
   * Its first id, 16842766, is shared only with attrsExtended.
   */
  public static final int[] attrsMotion =
      new int[] {
        // @formatter:off
        16842766,
        2130968749,
        2130969534,
        2130969569,
        // @formatter:on
      };

  /**
   * Includes 2130968662 and two runs, 2130968943 to 2130968946 and 2130969821 to 2130969823.
   */
  public static final int[] attrsDivider =
      new int[] {
        // @formatter:off
        16843277,
        2130968662,
        2130968943,
        2130968944,
        2130968945,
        2130968946,
        2130969431,
        2130969503,
        2130969821,
        2130969822,
        2130969823,
        // @formatter:on
      };

  /**
   * Its first four ids equal a run inside attrsScroll; the last six appear nowhere else.
   */
  public static final int[] attrsFont =
      new int[] {
        // @formatter:off
        16843191,
        16843192,
        16843193,
        16843194,
        2130969175,
        2130969187,
        2130969188,
        2130969195,
        2130969196,
        2130969201,
        // @formatter:on
      };

  /**
   * Contains both ids of attrsRipple, at its sixth and last positions.
   */
  public static final int[] attrsMargin =
      new int[] {
        // @formatter:off
        16843015,
        2130968722,
        2130968724,
        2130968726,
        2130968727,
        2130968732,
        2130968742,
        2130968758,
        2130969022,
        2130969029,
        2130969796,
        // @formatter:on
      };

  /**
   * Two-id subset of attrsMargin in the same relative order.
   */
  public static final int[] attrsRipple =
      new int[] {
        // @formatter:off
        2130968732,
        2130969796,
        // @formatter:on
      };

  /**
   * Exactly the pair 2130969536 and 2130969544 that recurs in six other arrays here.
   */
  public static final int[] attrsTheme =
      new int[] {
        // @formatter:off
        2130969536,
        2130969544,
        // @formatter:on
      };

  /**
   * Differs from attrsCorner only in its first id; the last two are the same in both.
   */
  public static final int[] attrsSpacing =
      new int[] {
        // @formatter:off
        16843958,
        16844159,
        2130969284,
        // @formatter:on
      };

  /**
   * Opens with 16842804, which attrsSizing and attrsBasic also hold.
   */
  public static final int[] attrsCorner =
      new int[] {
        // @formatter:off
        16842804,
        16844159,
        2130969284,
        // @formatter:on
      };

  /**
   * Five ids, none of which appears in another array here.
   */
  public static final int[] attrsBadge =
      new int[] {
        // @formatter:off
        2130969303,
        2130969305,
        2130969424,
        2130969615,
        2130969745,
        // @formatter:on
      };

  /**
   * Single entry, equal to the middle id of attrsBorder.
   */
  public static final int[] attrsSwipe =
      new int[] {
        // @formatter:off
        2130969338,
        // @formatter:on
      };

  /**
   * Its one id lies inside the span 2130968687 to 2130968696 of attrsLayout but is not listed
   * there.
   */
  public static final int[] attrsFocus =
      new int[] {
        // @formatter:off
        2130968692,
        // @formatter:on
      };

  /**
   * Two consecutive runs of five; the skipped 2130968902 sits in attrsScroll.
   */
  public static final int[] attrsTrack =
      new int[] {
        // @formatter:off
        2130968897,
        2130968898,
        2130968899,
        2130968900,
        2130968901,
        2130968903,
        2130968904,
        2130968905,
        2130968906,
        2130968907,
        // @formatter:on
      };

  /**
   * Starts like attrsLayout, adds 2130968896 just below attrsTrack's first id, and ends with the
   * shared 2130969536 and 2130969544 pair.
   */
  public static final int[] attrsThumb =
      new int[] {
        // @formatter:off
        16843039,
        16843040,
        16843840,
        2130968662,
        2130968687,
        2130968896,
        2130969536,
        2130969544,
        // @formatter:on
      };

  /**
   * Four of its ten ids, 2130968610, 2130968636, 2130968659 and 2130969358, occur in no other
   * array.
   */
  public static final int[] attrsOrigin =
      new int[] {
        // @formatter:off
        16843039,
        2130968610,
        2130968636,
        2130968659,
        2130968662,
        2130968663,
        2130969001,
        2130969358,
        2130969536,
        2130969544,
        // @formatter:on
      };

  /**
   * Sixteen ids, twelve from the smaller range; 16842901 and 16842904 also appear in attrsSizing
   * and 16842906 in attrsExtended.
   */
  public static final int[] attrsHeader =
      new int[] {
        // @formatter:off
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130969103,
        2130969112,
        2130969667,
        2130969716,
        // @formatter:on
      };

  /**
   * Single id found in no other array.
   */
  public static final int[] attrsFooter =
      new int[] {
        // @formatter:off
        2130969711,
        // @formatter:on
      };

  /**
   * Seventy-four ids, the longest array here, built mostly from short consecutive runs; an entry
   * inserted out of order would shift the position of every later id.
   */
  public static final int[] attrsExtended =
      new int[] {
        // @formatter:off
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        16843095,
        16843098,
        2130968705,
        2130968706,
        2130968707,
        2130968708,
        2130968709,
        2130968710,
        2130968711,
        2130968712,
        2130968713,
        2130968714,
        2130968715,
        2130968908,
        2130968909,
        2130968910,
        2130968911,
        2130968912,
        2130968913,
        2130968931,
        2130968932,
        2130969009,
        2130969010,
        2130969011,
        2130969012,
        2130969013,
        2130969014,
        2130969015,
        2130969016,
        2130969023,
        2130969024,
        2130969025,
        2130969026,
        2130969027,
        2130969028,
        2130969030,
        2130969031,
        2130969034,
        2130969127,
        2130969128,
        2130969129,
        2130969130,
        2130969136,
        2130969137,
        2130969138,
        2130969139,
        2130969457,
        2130969458,
        2130969459,
        2130969460,
        2130969461,
        2130969472,
        2130969473,
        2130969474,
        2130969491,
        2130969492,
        2130969493,
        2130969536,
        2130969544,
        2130969587,
        2130969588,
        2130969589,
        2130969590,
        2130969591,
        2130969592,
        2130969593,
        2130969619,
        2130969620,
        2130969621,
        // @formatter:on
      };

  /**
   * 16842804 is shared with attrsSizing and attrsCorner; the pair 2130969017 and 2130969018 occurs
   * nowhere else.
   */
  public static final int[] attrsBasic =
      new int[] {
        // @formatter:off
        16842804,
        2130969017,
        2130969018,
        // @formatter:on
      };
}
