/*
 * Classifies a transform by a single short, type, whose low four bits record which parts are
 * present and whose higher bits name the kind, rising in generality. Some queries test bits (hasA,
 * isA, isAPure, isRigid). The others compare the whole number with a type constant, which relies
 * on the kind bits being in that order.
 */
package com.tormefen.scrutinize.core.math;

public class Tfm
{

     public final static short PART_TRANSLATION  = 1;
     public final static short PART_SCALE        = 2;
     public final static short PART_ROTATION     = 4;
     public final static short PART_PERSPECTIVE  = 8;

     // high bits order the types, low four bits hold the parts
     public final static short TYPE_IDENTITY        = (   64 |  0);
     public final static short TYPE_TRANSLATION     = (  128 |  1);
     public final static short TYPE_UNIFORM_SCALE   = (  256 |  2);
     public final static short TYPE_ROTATION        = (  512 |  4);
     public final static short TYPE_REFLECTION      = ( 1024 |  4);
     public final static short TYPE_STRETCH         = ( 2048 |  4);
     public final static short TYPE_SHEAR           = ( 4096 |  4);
     public final static short TYPE_PERSPECTIVE     = ( 8192 | 15);
     public final static short TYPE_GENERAL_PROJECTION = ( 16384 | 15);

     public short type;
     /**
      * A type with any kind bit above TYPE_IDENTITY compares greater than it; for example,
      * TYPE_TRANSLATION (129) > 64.
      */
     public final boolean isIdentity()         { if(type > TYPE_IDENTITY)          { return false; } else { return true; } }
     public final boolean hasA(short part)     { if((type & part) == 0 )           { return false; } else { return true; } }
     /**
      * Drops the low four bits of typeIn and tests for any shared kind bit. For example, type 645
      * (translation plus rotation) and TYPE_ROTATION share bit 512, so the result is true.
      */
     public final boolean isA(short typeIn)    { if((type & (typeIn & ~0xF)) == 0) { return false; } else { return true; } }
     public final boolean isRigid()            { return isAPure((short) (TYPE_IDENTITY | TYPE_TRANSLATION | TYPE_ROTATION)); }
     
     /**
      * Includes TYPE_UNIFORM_SCALE (258), which is below TYPE_REFLECTION (1028), but not
      * TYPE_STRETCH (2052).
      */
     public boolean isAnglePreserving() { if(type > TYPE_REFLECTION)  { return false; } else { return true; } }

     public final boolean isPerspective() { if(type < TYPE_PERSPECTIVE)  { return false; } else { return true; } }
     /**
      * True when type has no kind bit outside typeIn; the part bits are ignored.
      */
     public final boolean isAPure(short typeIn)    { if((type & ~0xF & ~typeIn) == 0) { return true; } else { return false; } }
     public final boolean isAffine()               { if(type >= TYPE_PERSPECTIVE)     { return false; } else { return true; } }

     protected Tfm(short typeIn)  { type = typeIn; }

}
