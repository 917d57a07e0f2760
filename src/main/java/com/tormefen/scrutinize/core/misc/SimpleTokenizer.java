/*
 * Returns tokens from a string one call at a time, keeping its read position in pos, so setString
 * or the String constructor must come before nextToken. With no quote, punctuation or comment
 * characters set it splits on whitespace only; setting any of them switches to a scan where quoted
 * text is one token, punctuation stands alone and a comment ends the input. Running out is
 * signalled by NoSuchElementException, not a null token.
 */
package com.tormefen.scrutinize.core.misc;

import java.util.NoSuchElementException;

public final class SimpleTokenizer
{
  private String str = null;
  private int len = 0;
  private int pos = 0;
  
  private String quoteChars = null;
  private String punctuationChars = null;
  private String commentChars = null;

  public SimpleTokenizer()
  {
  }
  
  public SimpleTokenizer( String str )
  {
    this.str = str;
    this.len = str.length();
  }
  
  public void setString( String str )
  {
    this.str = str;
    this.len = str.length();
    this.pos = 0;
  }

  public void setQuoteChars( String quoteChars )
  {
    this.quoteChars = quoteChars;
  }
  
  private boolean isQuoteChar( char c )
  {
    return ( this.quoteChars != null && this.quoteChars.indexOf( c ) != -1 );
  }
  
  public void setPunctuationChars( String punctuationChars )
  {
    this.punctuationChars = punctuationChars;
  }
  
  private boolean isPunctuationChar( char c )
  {
    return ( this.punctuationChars != null && this.punctuationChars.indexOf( c ) != -1 );
  }
  
  public void setCommentChars( String commentChars )
  {
    this.commentChars = commentChars;
  }
  
  private boolean isCommentChar( char c )
  {
    return ( this.commentChars != null && this.commentChars.indexOf( c ) != -1 );
  }
  
  public String nextToken() throws NoSuchElementException
  {
    // With the default constructor str is null and len 0, so the first call throws here before str
    // is read.
    if ( pos == len )
    {
      throw new NoSuchElementException();
    }
    
    // Look for next token
    if ( quoteChars == null && punctuationChars == null && commentChars == null )
    {
      // Plain mode: "  move 1 2" gives move, 1 and 2, then the exception.
      while ( pos < len && Character.isWhitespace( str.charAt( pos ) ) )
      {
        pos++;
      }
      
      if ( pos == len )
      {
        throw new NoSuchElementException();
      }
      
      int savedPos = pos;
      
      while ( pos < len && !Character.isWhitespace( str.charAt( pos ) ) )
      {
        pos++;
      }

      return str.substring( savedPos, pos );
    }
    else
    {
      // Skips whitespace and an opening quote; an empty pair "" is passed over without a token,
      // and inside quotes the scan stops at once, keeping leading spaces.
      boolean inQuotes = false;

      while ( pos < len )
      {
        char c = str.charAt( pos );
        
        if ( inQuotes )
        {
          if ( isQuoteChar( c ) )
          {
            inQuotes = false;
          }
          else
          {
            break;
          }
        }
        else if ( !Character.isWhitespace( c ) )
        {
          if ( isQuoteChar( c ) )
          {
            inQuotes = true;
          }
          else
          {
            if ( isCommentChar( c ) )
            {
            }
            break;
          }
        }
        
        pos++;
      }
      
      if ( pos == len )
      {
        throw new NoSuchElementException();
      }
      
      // With quote ", punctuation ; and comment #, the input set "a b";x # note gives set, a b, ;,
      // x, then the exception.
      int savedPos = pos;
      boolean eatAnother = false;
      boolean eatAll = false;
      
      while ( pos < len )
      {
        char c = str.charAt( pos );
        
        if ( inQuotes )
        {
          if ( isQuoteChar( c ) )
          {
            // The closing quote is skipped after the substring is taken; an unclosed quote returns
            // the rest of the string.
            eatAnother = true;
            break;
          }
        }
        else
        {
          if ( Character.isWhitespace( c ) )
          {
            break;
          }
          else if ( isPunctuationChar( c ) )
          {
            // Punctuation is a one-character token only at token start; mid-token, as in a;b, it
            // ends a and comes back on the next call.
            if ( pos == savedPos )
            {
              pos++;
            }
            break;
          }
          else if ( isCommentChar( c ) )
          {
            // At token start a comment drops the rest of the string; mid-token, as in x#y, it
            // first ends x.
            if ( pos == savedPos )
            {
              eatAll = true;
            }
            break;
          }
          else if ( isQuoteChar( c ) )
          {
            break;
          }
        }
        
        pos++;
      }
      
      String s = str.substring( savedPos, pos );
      
      if ( eatAnother )
      {
        pos++;
      }
      
      if ( eatAll )
      {
        pos = len;
        throw new NoSuchElementException();
      }
      
      return s;
    }
  }
}
