/*
 * Computes the SHA-1 digest of a byte array and returns it as 40 uppercase hex characters. sha1Hex
 * pads the input to a multiple of 64 bytes, expands each block into an 80-word schedule, runs four
 * groups of 20 rounds on a copy of the state and adds the result into hashState. Then it writes
 * the state out big-endian. hashState and words are instance fields, reset at the start of each
 * call and after each block. Repeated calls on one instance therefore agree, but one instance must
 * not be used by two threads at once.
 */
package unnamed;

    public final class Sha1Digest
	     {
	     	
	            /**
	             * Starting value of the five state words, copied into hashState at the start of
	             * every call so earlier calls leave no trace.
	             */
	            private final int[] initialHash = { 0x67452301, 0xefcdab89,
			    0x98badcfe, 0x10325476, 0xc3d2e1f0 };
		    
	            private int[] hashState = new int[5];
	            private int[] words = new int[80];
	     
	     private static int rotateLeft(int value, int bitPosition)
	        {
		       
	            // Callers rotate by 1, 5 and 30; the unsigned shift keeps sign bits out of the
	            // vacated low bits.
	            return ((value << bitPosition) | (value >>> (32 - bitPosition)));
	         }
	     
	     public final String sha1Hex(byte[] message)
	     {
	    	 
	            System.arraycopy(initialHash, 0, hashState, 0,
			             initialHash.length);

			                int dataLength = message.length;
			                int remainder = dataLength % 64;
			                int pad;
			                int paddedLength;
			                // Padding adds one 0x80 byte, pad zero bytes and an 8-byte length, so
			                // the total lands on the next multiple of 64. Example: 3 bytes gives
			                // remainder 3 and pad 52, and 3 + 1 + 52 + 8 = 64; an empty input
			                // becomes one block of padding alone.
			                if (remainder < 56)
			                {
			                	pad = 55 - remainder;
			                	paddedLength = dataLength - remainder + 64;
			                }
			                else if (remainder == 56)
			                {
			                	// With 56 bytes left there is no room for both the 0x80 byte and
			                	// the length in this block, so a whole extra block is added: 56 +
			                	// 1 + 63 + 8 = 128.
			                	pad = 63;
			                	paddedLength = dataLength + 8 + 64;
			                }
			                else
			                {
			                	// Remainders 57 to 63 also spill into a second block; for
			                	// remainder 60, pad is 59 and 60 + 1 + 59 + 8 = 128.
			                	pad = 63 - remainder + 56;
			                	paddedLength = dataLength + 64 - remainder + 64;
			                }
			                byte[] padded = new byte[paddedLength];
			                System.arraycopy(message, 0, padded, 0, dataLength);
			                int padPos = dataLength;

		 /* A "1" bit is appended to the message */
			padded[padPos++] = (byte) (1 << 7);
			            for (int i = 0; i < pad; i++)
			            {
					           padded[padPos++] = 0;
			            }
		       
			          /* Message length in bits as a 64-bit big-endian value */
			             long dataLengthBits = ((long) dataLength) << 3;
			             padded[padPos++] = (byte) ((dataLengthBits >> 56) & 0xFF);
			             padded[padPos++] = (byte) ((dataLengthBits >> 48) & 0xFF);
			             padded[padPos++] = (byte) ((dataLengthBits >> 40) & 0xFF);
			             padded[padPos++] = (byte) ((dataLengthBits >> 32) & 0xFF);
			            padded[padPos++] = (byte) ((dataLengthBits >> 24) & 0xFF);
			             padded[padPos++] = (byte) ((dataLengthBits >> 16) & 0xFF);
			            padded[padPos++] = (byte) ((dataLengthBits >> 8) & 0xFF);
			            padded[padPos] = (byte) (dataLengthBits & 0xFF);
		     
		     /* Process message in 16 word blocks (512bits) */
			            int blocks = padded.length / 64;
			             for (int blockPos = 0; blockPos < blocks; blockPos++)
			             {
		           
					        /* Prepare a message schedule */
						            for (int t = 0; t < 16; t++)
						               {
							        /* Each message schedule word is composed of four consecutive bytes
						       * of the input data */
							              int offset = (blockPos * 64) + (t * 4);
							            // Bytes are packed big-endian; masking with 0xFF stops a
							            // negative byte from sign-extending over the higher bytes.
							            words[t] = ((0xFF & padded[offset]) << 24)
									                  | ((0xFF & padded[offset + 1]) << 16)
									                  | ((0xFF & padded[offset + 2]) << 8)
									                | (0xFF & padded[offset + 3]);
						            }
					        /* Generate remaining message schedule words */
					            for (int t = 16; t <= 79; t++)
					            {
							          words[t] = rotateLeft(words[t - 3] ^ words[t - 8]
									                        ^ words[t - 14] ^ words[t - 16], 1);
					            }
					       
					          /* Initialize the five working variables with the hash state
					           * value */
						           int[] hash = new int[5];
						            for (int i = 0; i < hash.length; i++)
						            {
								            hash[i] = hashState[i];
					            }
					        /* Do the 80 rounds */
					            for (int t = 0; t <= 19; t++)
					            {
							           // Rounds 0 to 19 take bits of hash[2] where hash[1] is set
							           // and of hash[3] where it is clear; the later groups use
							           // parity, majority and parity again, each with its own
							           // constant.
							           int x = rotateLeft(hash[0], 5) + ((hash[1] & hash[2]) | (~hash[1] & hash[3]))
									                  + hash[4] + words[t] + 0x5A827999;
							          // The registers shift down one place, with hash[1] rotated
							          // into hash[2] and the new value entering at hash[0].
							          hash[4] = hash[3];
							          hash[3] = hash[2];
							          hash[2] = rotateLeft(hash[1], 30);
							           hash[1] = hash[0];
							            hash[0] = x;
					           }
					            for (int t = 20; t <= 39; t++)
					            {
							           int x = rotateLeft(hash[0], 5) + (hash[1] ^ hash[2] ^ hash[3])
									                   + hash[4] + words[t] + 0x6ED9EBA1;
							            hash[4] = hash[3];
							             hash[3] = hash[2];
							            hash[2] = rotateLeft(hash[1], 30);
							            hash[1] = hash[0];
							            hash[0] = x;
					            }
					             for (int t = 40; t <= 59; t++)
					              {
							             int x = rotateLeft(hash[0], 5)
									                  + ((hash[1] & hash[2]) | (hash[1] & hash[3]) | (hash[2] & hash[3]))
									                  + hash[4] + words[t] + 0x8F1BBCDC;
							           hash[4] = hash[3];
							           hash[3] = hash[2];
							           hash[2] = rotateLeft(hash[1], 30);
							            hash[1] = hash[0];
							          hash[0] = x;
					              }
					             for (int t = 60; t <= 79; t++)
					           {
							             int x = rotateLeft(hash[0], 5) + (hash[1] ^ hash[2] ^ hash[3])
									                 + hash[4] + words[t] + 0xCA62C1D6;
								           hash[4] = hash[3];
							           hash[3] = hash[2];
							          hash[2] = rotateLeft(hash[1], 30);
							            hash[1] = hash[0];
								          hash[0] = x;
				           }
				        
				
		       /* Add variables to current state */
						          for (int i = 0; i < hash.length; i++)
						           {
								           // Int addition wraps on overflow, giving the sum modulo
								           // 2^32 the digest needs.
								           hashState[i] += hash[i];
					           }
					         /* Clear the message schedule */
						            for (int i = 0; i < words.length; i++)
						           {
								        words[i] = 0;
					          }
				         	}
		       
					    byte[] digestData = new byte[20];
					            for (int i = 0; i < hashState.length; i++)
							            {
					            // The signed shift gives the same byte as an unsigned one, because
					            // the cast keeps only the low eight bits.
					            digestData[i << 2] = (byte) (hashState[i] >> 24);
					            digestData[(i << 2) + 1] =(byte) (hashState[i] >>> 16);
					            digestData[(i << 2) + 2] = (byte) (hashState[i] >>> 8);
					           digestData[(i << 2) + 3] = (byte) (hashState[i]);
							            }
		       
					        String hex = "";
					           for (int len = 0; len < digestData.length; len++)
					          {
							  char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
									  '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
							  // The byte is sign-extended to int before shifting, and the 0xF mask
							  // removes the extra bits: byte 0xAB becomes int 0xFFFFFFAB, and >>>
							  // 4 then & 0xF gives 0xA. Digits are uppercase; CallRequestThread
							  // applies toLowerCase to the result.
							  hex = hex + new String(new char[] { hexDigits[digestData[len] >>> 4 & 0xF],
									  hexDigits[digestData[len] & 0xF] });
							         }
					           return hex;
					         }
	}
