/*
 * Turns server responses into app model objects: one method reads a JSON envelope and the others
 * walk an XML document with a pull parser, one event at a time. Every XML method gets its parser
 * from createParser and reads leaf text through readText, which leaves the parser on the element's
 * END_TAG so the loop's next() call moves past it. Container elements are tracked with local
 * "currently open" objects that are created on a start tag and stored on the matching end tag. Two
 * methods change shared state: parseResponse saves a session value through PrefsUtil, and
 * parseUserInfo writes static UserInfo fields. Most failures are logged through Logger and turned
 * into a null result or a failure code rather than thrown.
 */
package calvelia.com.net;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import calvelia.com.bean.Address;
import calvelia.com.bean.Awards;
import calvelia.com.bean.Bean;
import calvelia.com.bean.CA;
import calvelia.com.bean.Contraceptive;
import calvelia.com.bean.Discuss;
import calvelia.com.bean.Logistic;
import calvelia.com.bean.Mine;
import calvelia.com.bean.MyOrders;
import calvelia.com.bean.Order;
import calvelia.com.bean.QA;
import calvelia.com.bean.Struct;
import calvelia.com.bean.UserInfo;

/**
 * 响应数据解析器
 */
public final class ResponseParser {
  
    /**
     * String 转 int，失败时为0
     * 
     * @param string
     */
    private static int toInt(String string) {
        int value = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-integer text
            // and for values outside int range. The catch swallows it, so "12" gives 12 while
            // "abc", "" and "3.5" all give the starting 0.
            value = Integer.parseInt(string);
        } catch(Exception e) {
            // 不对数据做异常处理
        }
        return value;
    }

    /**
     * 查找一个元素内容
     * 
     * @param ins
     * @param nodeName
     */
    public static String findElementText(InputStream ins, String nodeName) {
        // Returns the text of the first element named nodeName in document order, at any depth. It
        // returns null if no such element exists or the stream cannot be parsed. It also returns
        // null if the matching element holds child elements, because nextText then throws and the
        // catch handles it.
        try {
            XmlPullParser parser = createParser(ins);
            if(parser != null) {
                // The parser starts on START_DOCUMENT, and the loop advances one event at a time
                // until END_DOCUMENT.
                int eventType = parser.getEventType();
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                	// Text and document events have no name, so getName gives null and this check
                	// skips them; END_TAG events pass it but fall to the default branch.
                	if(!TextUtils.isEmpty(name)) {
                        switch(eventType) {
                            case XmlPullParser.START_TAG:
                                // Stops at the first match, so later elements with the same name
                                // are never looked at.
                                if(nodeName.equals(name)) {
                                    return readText(parser);
                                }
                                break;
                            default:
                                break;
                        }
                	}
                    eventType = parser.next();
                }
            }
        } catch(Exception e) {
            // A parse error is logged and the method falls through to null, the same result as a
            // missing element.
            Logger.logException(e);
        }
        return null;
    }

    /**
     * 读取标签文本
     * 
     * @param parser
     */
    private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        // nextText needs the parser on a START_TAG. It returns the element's text, or an empty
        // string for an empty element such as <Id/>, and leaves the parser on the matching
        // END_TAG.
        String text = parser.nextText();
        // If the parser is not already on the END_TAG, nextTag moves it there. Every caller's loop
        // then calls next(), which steps past this END_TAG, so the end tags of fields never reach
        // the END_TAG branches that close list items.
        if(parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
        return text;
    }

    /**
     * 解析竞猜题目列表
     * 
     * @param ins
     */
    public static List<Bean> parseQuizList(InputStream ins) {
        // A null parser from createParser skips straight to the null return.
        XmlPullParser parser = createParser(ins);
        if(parser != null) {
            try {
            	int eventType = parser.getEventType();
            	// quizzes collects finished items, and quiz holds the one open between its
            	// QuizTitleReturn start and end tags.
            	List<Bean> quizzes = new ArrayList<Bean>();
            	Bean quiz = null;
                // getName is null for text events, so they match neither case. Only container end
                // tags arrive at END_TAG, since readText consumes those of the fields.
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		// Opening a QuizTitleReturn starts a fresh item. QId and QTitle seen
                    		// outside any open item are ignored because quiz is null there.
                    		if("QuizTitleReturn".equals(name)) {
                    			quiz = new Bean();
                    		} else if(quiz != null) {
                        		if("QId".equals(name)) {
                        			quiz.id = readText(parser);
                        		} else if("QTitle".equals(name)) {
                            		quiz.text = readText(parser);
                        		}
                    		}
                    		break;
                    	case XmlPullParser.END_TAG:
                    		// An item is added only when its own closing tag arrives, and quiz is
                    		// cleared so stray field tags after it are ignored.
                    		if("QuizTitleReturn".equals(name) && quiz != null) {
                    			quizzes.add(quiz);
                    			quiz = null;
                    		}
                    		break;
                    }
                    eventType = parser.next();
                }
                // An empty result is reported as null, so callers get null both when there are no
                // quizzes and when parsing fails.
                return quizzes.isEmpty() ? null : quizzes;
            } catch(Exception e) {
                // An exception discards everything parsed so far and yields null.
                Logger.logException(e);
            }
        }
        return null;
    }

    /**
     * 解析响应数据
     * 
     * @param res
     * @return what 为10000表示成功（code为1000），否则为10001；obj 为 body 的 JSONObject；obj2 为 desc
     */
    public static Struct parseResponse(Object res) {
        // what is forced to 10001 for null input, a failed parse, or any code other than 1000.
        Struct result = new Struct();
        if(res == null) {
            result.what = 10001;
            return result;
        }
        try {
            // Any object is accepted and its toString text is parsed. Text that is not a JSON
            // object throws and ends in 10001.
            JSONObject json = new JSONObject(res.toString());
            // getInt throws when code is missing or not numeric, which also lands in the catch
            // with 10001. For example, {"code":1000,"desc":"ok"} gives what 10000, obj2 "ok", and
            // obj left unassigned because there is no body.
            int code = json.getInt("code");
            Logger.logInfo("返回码---" + code);
            if(code == 1000) {
                result.what = 10000;
            } else {
                result.what = 10001;
            }
            // 获取详细描述
            if(json.has("desc")) 
                result.obj2 = json.getString("desc");
            // 获取数据
            String body = "";
            // body is read as a string and re-parsed below. The empty string, the literal text
            // null, {} and [] all count as no data and return early, with what and obj2 already
            // set and obj unassigned.
            if(json.has("body")) 
                body = json.getString("body");
            if(TextUtils.isEmpty(body) || "null".equals(body) || "{}".equals(body) || "[]".equals(body)) {
                return result;
            }
            // A non-empty body that is not a JSON object, such as "[1,2]", throws here. what then
            // becomes 10001 even when code was 1000, while obj2 keeps the desc already read.
            JSONObject bodyJson = new JSONObject(body);
            result.obj = bodyJson;
            // 提取并保存会话ID
            String session = null;
            // When the body carries a session value, it is saved under the key session through
            // PrefsUtil. Blank values and the text null are not written, so they never replace a
            // session stored earlier.
            if(bodyJson.has("session")) {
                session = bodyJson.getString("session");
                if(!TextUtils.isEmpty(session) && !"null".equals(session)) {
                	PrefsUtil.putString("session", session);
                }
            }
        } catch(Exception e) {
            Logger.logException(e);
            // A failure after the code was read overrides the success value set above.
            result.what = 10001;
        }
        return result;
    }

    /**
     * 读取流数据
     * 
     * @param ins
     * @return String
     */
    public static String readStream(InputStream ins) {
        // Bytes are gathered first and decoded once at the end. A multi-byte UTF-8 character split
        // across two 1024-byte reads is therefore still decoded correctly.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        String jsonStr = "";
        try {
            // read returns -1 only at end of stream. Each chunk writes exactly len bytes, because
            // a read may fill the buffer only partly.
            while((len = ins.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            // Decoding comes after the loop, so an IOException mid-stream leaves jsonStr as the
            // empty string and drops the partial bytes.
            jsonStr = new String(outputStream.toByteArray(), "UTF-8");
        } catch(IOException e) {
            e.printStackTrace();
        }
        // The stream is not closed here; closing it is left to the caller.
        return jsonStr;
    }

    /**
     * 用户登陆接口
     * 
     * @param ins
     */
    public static Struct parseUserInfo(InputStream ins) {
    	// Stays null when no parser could be made or parsing threw. Otherwise it becomes a Struct
    	// whose what reports login success.
    	Struct result = null;
        try {
            XmlPullParser parser = createParser(ins);
            if(parser != null) {
            	int eventType = parser.getEventType();
            	Struct results = new Struct();
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		// Each recognised tag, wherever it appears, writes straight into
                    		// static fields of UserInfo, so the values outlive this call. A tag
                    		// missing from this response leaves the value from an earlier call in
                    		// place.
                    		if("UserId".equals(name)) {
                    			UserInfo.UserId = readText(parser);
                    		} else if("ImageUrl".equals(name)) {
                    			UserInfo.HeadUrl = readText(parser);
                    		}else if("UserName".equals(name)) {
                    			UserInfo.NickName = readText(parser);
                    		}else if("Phone".equals(name)) {
                    			UserInfo.Phone = readText(parser);
                    		}else if("Password".equals(name)) {
                    			UserInfo.Pwd = readText(parser);
                    		}else if("Province".equals(name)) {
                    			UserInfo.Province = readText(parser);
                    		}else if("City".equals(name)) {
                    			UserInfo.City = readText(parser);
                    		}else if("Area".equals(name)) {
                    			UserInfo.Area = readText(parser);
                    		}else if("AddressId".equals(name)) {
                    			UserInfo.defaultAddressId = readText(parser);
                    		}else if("DefaultAddress".equals(name)) {
                    			UserInfo.defaultAddress = readText(parser);
                    		}else if("DefaultReceiver".equals(name)) {
                    			UserInfo.defaultReceiver = readText(parser);
                    		}else if("DefaultPhone".equals(name)) {
                    			UserInfo.defaultPhone = readText(parser);
                    		}else if("ShoppingCarCount".equals(name)) {
                    			// The cart count is kept as text, not converted with toInt.
                    			UserInfo.shopcarNum = readText(parser);
                    		}
                    		break;
                    }
                    eventType = parser.next();
                }
                // Success depends only on the stored UserId: exactly "0" gives 10001. Any other
                // value gives 10000, including null or a UserId left over from an earlier response
                // that lacks the tag.
                if("0".equals(UserInfo.UserId)) {
                	results.what = 10001;
                } else {
                	results.what = 10000;
                }
                result = results;
            }
        } catch(Exception e) {
            // Fields already written to UserInfo before an exception stay written, while result
            // stays null.
            Logger.logException(e);
        }
        return result;
    }

    /**
     * 解析问题及其评论
     * 
     * @param ins
     */
    public static QA parseQuestion(InputStream ins) {
        XmlPullParser parser = createParser(ins);
        if(parser != null) {
            try {
                int eventType = parser.getEventType();
                // results is the question itself. result is the comment being read, and
                // results_sub gathers finished comments.
                QA results = new QA();
                Discuss result = null;
                List<Discuss> results_sub = null;
                // isSub is true between a UserCommentsReturn start tag and its end tag. It tells
                // the shared names Id and Content apart: outside a comment they belong to the
                // question, inside one to the comment.
                boolean isSub = false;
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		// The order of this chain matters. With isSub false, Id and Content
                    		// are taken for the question before the open-comment branch is tried.
                    		// Title has no such check, so a Title inside a comment still
                    		// overwrites the question's text.
                    		if("Id".equals(name) && !isSub) {
                    			results.id = readText(parser);
                    		} else if("Title".equals(name)) {
                    			results.text = readText(parser);
                    		} else if("Content".equals(name) && !isSub) {
                    			results.desc = readText(parser);
                    		} else if("Comment".equals(name)) {
                    			// Each Comment element starts its own list, and that list is
                    			// stored on results.list when the element closes.
                    			results_sub = new ArrayList<Discuss>();
                    		} else if("UserCommentsReturn".equals(name)) {
                    			// isSub is set along with the new comment, so the following Id and
                    			// Content go to the comment.
                    			result = new Discuss();
                    			isSub = true;
                    		} else if(result != null) {
                    			if("Id".equals(name) && isSub) {
                    				result.id  = readText(parser);
                    			} else if("UserName".equals(name)) {
                    				result.nickname = readText(parser);
                    			} else if("ImageUrl".equals(name)) {
                    				result.head = readText(parser);
                    			} else if("Content".equals(name) && isSub) {
                    				result.text = readText(parser);
                    			} else if("CommitTime".equals(name)) {
                    				result.time = readText(parser);
                    			}
                    		}
                    		break;
                    	case XmlPullParser.END_TAG:
                    		// A comment is kept only if a Comment list has been opened. A
                    		// UserCommentsReturn outside any Comment element is not added.
                    		if("UserCommentsReturn".equals(name) && result != null && results_sub != null) {
                    			results_sub.add(result);
                    			isSub = false;
                    			result = null;
                    		} else if("Comment".equals(name)) {
                    			// The list is attached only when Comment closes, so without a
                    			// Comment element results.list is not assigned here.
                    			results.list = results_sub;
                    		}
                    		break;
                    }
                    eventType = parser.next();
                }
                // The question is returned even when no tags matched, unlike the list parsers that
                // turn empty results into null.
                return results;
            } catch(Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    /**
     * 解析问答模块评论集合
     * 
     * @param ins
     */
    public static List<Discuss> parseComments(InputStream ins) {
        XmlPullParser parser = createParser(ins);
        if(parser != null) {
            try {
            	int eventType = parser.getEventType();
            	// isSub is set together with each new comment and only guards the Id field below.
            	boolean isSub = false;
            	List<Discuss> results = new ArrayList<Discuss>();
            	Discuss result = null;
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		// Each UserCommentsReturn opens a new comment, and tags outside one
                    		// are ignored.
                    		if("UserCommentsReturn".equals(name)) {
                    			result = new Discuss();
                    			isSub = true;
                    		} else if(result != null) {
                    			if("Id".equals(name) && isSub) {
                    				result.id = readText(parser);
                    			} else if("UserName".equals(name)) {
                    				result.nickname = readText(parser);
                    			} else if("ImageUrl".equals(name)) {
                    				result.head = readText(parser);
                    			} else if("Content".equals(name)) {
                    				result.text = readText(parser);
                    			} else if("CommitTime".equals(name)) {
                    				result.time = readText(parser);
                    			}
                    		}
                    		break;
                    	case XmlPullParser.END_TAG:
                    		// A comment is stored only on its own end tag, then cleared so the
                    		// next one starts empty.
                    		if("UserCommentsReturn".equals(name) && result != null) {
                    			results.add(result);
                    			result = null;
                    		}
                    		break;
                    }
                    eventType = parser.next();
                }
                // No comments yields null, as does a parse failure.
                return results.isEmpty() ? null : results;
            } catch(Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }
    
    /**
     * 解析获奖信息及获奖用户集合
     * 
     * @param ins
     */
    public static Awards parseAwards(InputStream ins) {
        XmlPullParser parser = createParser(ins);
        if(parser != null) {
            try {
            	int eventType = parser.getEventType();
            	// results is the quiz award header, while results_sub and result_sub collect its
            	// winners.
            	List<Bean> results_sub = null;
            	Awards results = new Awards();
            	Bean result_sub = null;
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		// Id, Title and Content are tested before the open-winner branch, so
                    		// they are always taken for the award itself, even when nested inside
                    		// a QuizWinner.
                    		if("Id".equals(name)) {
                    			results.id = readText(parser);
                    		} else if("Title".equals(name)) {
                    			results.text = readText(parser);
                    		} else if("Content".equals(name)) {
                    			results.desc = readText(parser);
                    		} else if("ListWinner".equals(name)) {
                    			// ListWinner starts the winners list, which is attached to
                    			// results.list only when ListWinner closes.
                    			results_sub = new ArrayList<Bean>();
                    		} else if("QuizWinner".equals(name)) {
                    			result_sub = new Bean();
                    		} else if(result_sub != null) {
                    			if("Name".equals(name)) {
                    				result_sub.text = readText(parser);
                    			} else if("Phone".equals(name)) {
                    				result_sub.desc = readText(parser);
                    			} else if("IsMe".equals(name)) {
                    				// IsMe is converted with toInt, so "1" gives 1 while empty or
                    				// non-numeric text gives 0.
                    				result_sub.type = toInt(readText(parser));
                    			}
                    		}
                    		break;
                    	case XmlPullParser.END_TAG:
                    		// A winner is added on its own end tag, and only if a ListWinner list
                    		// exists; a QuizWinner outside ListWinner is not added.
                    		if("QuizWinner".equals(name) && result_sub != null && results_sub != null) {
                    			results_sub.add(result_sub);
                    			result_sub = null;
                    		} else if("ListWinner".equals(name)) {
                    			results.list = results_sub;
                    		}
                    		break;
                    }
                    eventType = parser.next();
                }
                // The award is returned even if no fields matched. Null comes only from a missing
                // parser or an exception.
                return results;
            } catch(Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    /**
     * 解析获奖用户集合
     * 
     * @param ins
     */
    public static List<Bean> parseWinners(InputStream ins) {
        XmlPullParser parser = createParser(ins);
        if(parser != null) {
            try {
            	int eventType = parser.getEventType();
            	// Uses the same per-winner mapping as parseAwards, but winners are collected
            	// without any enclosing list tag or award header.
            	Bean result = null;
            	List<Bean> results = new ArrayList<Bean>();
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		// QuizWinner opens a winner, and Name, Phone and IsMe outside one are
                    		// ignored.
                    		if("QuizWinner".equals(name)) {
                    			result = new Bean();
                    		} else if(result != null) {
                    			if("Name".equals(name)) {
                    				result.text = readText(parser);
                    			} else if("Phone".equals(name)) {
                    				result.desc = readText(parser);
                    			} else if("IsMe".equals(name)) {
                    				// Empty or non-numeric IsMe text becomes 0 through toInt.
                    				result.type = toInt(readText(parser));
                    			}
                    		}
                    		break;
                    	case XmlPullParser.END_TAG:
                    		if("QuizWinner".equals(name) && result != null) {
                    			results.add(result);
                    			result = null;
                    		}
                    		break;
                    }
                    eventType = parser.next();
                }
                // An empty winner list becomes null.
                return results.isEmpty() ? null : results;
            } catch(Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    /**
     * 解析药品集合
     * 
     * @param ins
     */
    public static List<Contraceptive> parseDrugList(InputStream ins) {
        XmlPullParser parser = createParser(ins);
        if(parser != null) {
            try {
            	int eventType = parser.getEventType();
            	List<Contraceptive> drugs = new ArrayList<Contraceptive>();
            	// drug is the entry open between DrugTitleReturn tags, and finished entries go
            	// into drugs.
            	Contraceptive drug = null;
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		if("DrugTitleReturn".equals(name)) {
                    			drug = new Contraceptive();
                    		} else if(drug != null) {
                    			// The drug's Type text is stored in desc and its image URL in
                    			// head.
                    			if("Id".equals(name)) {
                    				drug.id = readText(parser);
                    			} else if("Title".equals(name)) {
                    				drug.text = readText(parser);
                    			} else if("ImageUrl".equals(name)) {
                    				drug.head = readText(parser);
                    			} else if("Type".equals(name)) {
                    				drug.desc = readText(parser);
                    			}
                    		}
                    		break;
                    	case XmlPullParser.END_TAG:
                    		// Only a closed DrugTitleReturn adds an entry.
                    		if("DrugTitleReturn".equals(name) && drug != null) {
                    			drugs.add(drug);
                    			drug = null;
                    		}
                    		break;
                    }
                    eventType = parser.next();
                }
                // No drugs means null.
                return drugs.isEmpty() ? null : drugs;
            } catch(Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    /**
     * 解析问题列表
     * 
     * @param ins
     */
    public static List<CA> parseQuestionList(InputStream ins) {
        XmlPullParser parser = createParser(ins);
        if(parser != null) {
            try {
            	int eventType = parser.getEventType();
            	List<CA> questions = new ArrayList<CA>();
            	// Three levels can be open at once: question for Quest, results_sub for its Answer
            	// list, and result_sub for the AnswerItem being read.
            	List<Bean> results_sub = null;
            	CA question = null;
            	Bean result_sub = null;
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		if("Quest".equals(name)) {
                    			question = new CA();
                    		} else if(question != null) {
                    			// The question's own fields are tested before the answer branches.
                    			// Id, UserName, ImageUrl, Content or CommitTime inside an
                    			// AnswerItem therefore still land on the question.
                    			if("Id".equals(name)) {
                    				question.id = readText(parser);
                    			} else if("UserName".equals(name)) {
                    				question.nickname = readText(parser);
                    			} else if("ImageUrl".equals(name)) {
                    				question.head = readText(parser);
                    			} else if("Content".equals(name)) {
                    				question.text = readText(parser);
                    			} else if("CommitTime".equals(name)) {
                    				question.time = readText(parser);
                    			} else if("Answer".equals(name)) {
                    				results_sub = new ArrayList<Bean>();
                    			} else if("AnswerItem".equals(name)) {
                    				result_sub = new Bean();
                    			} else if(result_sub != null) {
                    				if("AnswerString".equals(name)) {
                        				result_sub.text = readText(parser);
                        			} else if("Type".equals(name)) {
                        				result_sub.id = readText(parser);
                        			}
                        		}
                    		}
                    		break;
                    	case XmlPullParser.END_TAG:
                    		// End tags are handled innermost first. An AnswerItem joins the open
                    		// list, Answer hands the list to the question, and Quest adds the
                    		// question. An AnswerItem outside any Answer list is not added.
                    		if("AnswerItem".equals(name) && result_sub != null && results_sub != null) {
                    			results_sub.add(result_sub);
                    			result_sub = null;
                    		} else if("Answer".equals(name) && question != null && results_sub != null) {
                    			question.list = results_sub;
                    			// Clearing the list means a later question's AnswerItems need
                    			// their own Answer tag; without one they are not added to this
                    			// question's list.
                    			results_sub = null;
                    		} else if("Quest".equals(name) && question != null) {
                    			questions.add(question);
                    			question = null;
                    		}
                    		break;
                    }
                    eventType = parser.next();
                }
                // Null for no questions as well as for failures.
                return questions.isEmpty() ? null : questions;
            } catch(Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    /**
     * 药品详情
     * 
     * @param ins
     */
    public static Contraceptive parseDrugDetail(InputStream ins) {
    	// Stays null only if no parser was made or parsing threw.
    	Contraceptive result = null;
        try {
            XmlPullParser parser = createParser(ins);
            if(parser != null) {
            	int eventType = parser.getEventType();
            	Contraceptive results = new Contraceptive();
                // Uses a flat mapping: every matching tag anywhere in the document is written to
                // the one drug object, so when a name repeats the last one wins.
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		if("Id".equals(name)) {
                    			results.id = readText(parser);
                    		} else if("Name".equals(name)) {
                    			results.text = readText(parser);
                    		} else if("ImageUrl".equals(name)) {
                    			results.head = readText(parser);
                    		} else if("Type".equals(name)) {
                    			results.desc = readText(parser);
        					} else if("Producer".equals(name)) {
                    			results.manufacturer = readText(parser);
        					} else if("Specification".equals(name)) {
                    			results.specification = readText(parser);
        					} else if("Ingredient".equals(name)) {
                    			results.bases = readText(parser);
        					} else if("Usage".equals(name)) {
        						results.usage = readText(parser);
        					}
                    		break;
                    }
                    eventType = parser.next();
                }
                result = results;
            }
        } catch(Exception e) {
            Logger.logException(e);
        }
        return result;
    }

    /**
     * 解析我
     * 
     * @param ins
     */
    public static Mine parseMine(InputStream ins) {
        Mine result = null;
        try {
            XmlPullParser parser = createParser(ins);
            if(parser != null) {
            	int eventType = parser.getEventType();
            	// results gathers three optional sections: a question with answers (myquest), an
            	// award (HuoJiang) and an order with items (myorder). Each section has its own
            	// open object, which is null outside that section.
            	Mine results = new Mine();
            	CA result_question = null;
            	List<Bean> results_answer = null;
            	Bean result_answer = null;
            	
            	Awards result_awards = null;
            	MyOrders result_orders = null;
            	List<Order> results_order = null;
            	Order result_order = null;
            	
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		// LoginImageuRL and LoginUserName are tested first, so they are read
                    		// wherever they appear. The image goes to desc and the name to text.
                    		if("LoginImageuRL".equals(name)) {
                    			results.desc = readText(parser);
                    		} else if("LoginUserName".equals(name)) {
                    			results.text = readText(parser);
                    		} else if("myquest".equals(name)) {
                    			result_question = new CA();
                    		}else if(result_question != null) {
                    			if("Id".equals(name)) {
                    				result_question.id = readText(parser);
                    			} else if("UserName".equals(name)) {
                    				// Here UserName goes to text and Content to desc, a different
                    				// mapping from parseQuestionList, where Content fills text.
                    				result_question.text = readText(parser);
                    			} else if("ImageUrl".equals(name)) {
                    				result_question.head = readText(parser);
                    			} else if("Content".equals(name)) {
                    				result_question.desc = readText(parser);
                    			} else if("CommitTime".equals(name)) {
                    				result_question.time = readText(parser);
                    			} else if("Answer".equals(name)) {
                    				// As in parseQuestionList, Answer opens a list and AnswerItem
                    				// opens an answer whose Type is stored as its id.
                    				results_answer = new ArrayList<Bean>();
                    			} else if("AnswerItem".equals(name)) {
                    				result_answer = new Bean();
                    			} else if(result_answer != null) {
                    				if("AnswerString".equals(name)) {
                        				result_answer.text = readText(parser);
                        			} else if("Type".equals(name)) {
                        				result_answer.id = readText(parser);
                        			}
                        		}
                    		} else if("HuoJiang".equals(name)) {
                    			result_awards = new Awards();
                    		}else if(result_awards != null) {
                    			if("QId".equals(name)) {
                    				result_awards.id = readText(parser);
                    			} else if("QTitle".equals(name)) {
                    				result_awards.text = readText(parser);
                    			}
                    		} else if("myorder".equals(name)) {
                    			result_orders = new MyOrders();
                    		}else if(result_orders != null) {
                    			if("OrderId".equals(name)) {
                    				result_orders.id = readText(parser);
                    			} else if("State".equals(name)) {
                    				result_orders.state = readText(parser);
                    			} else if("ExpressCompanyName".equals(name)) {
                    				result_orders.companyName = readText(parser);
                    			} else if("ExpressCompanyCode".equals(name)) {
                    				result_orders.companyCode = readText(parser);
                    			} else if("ExpressNumber".equals(name)) {
                    				result_orders.orderNum = readText(parser);
                    			} else if("ListItem".equals(name)) {
                    				results_order = new ArrayList<Order>();
                    			} else if("DrugItem".equals(name)) {
                    				result_order = new Order();
                    			} else if(result_order != null) {
                    				if("Name".equals(name)) {
        	                			result_order.text = readText(parser);
        	                		} else if("Image".equals(name)) {
        	                			result_order.head = readText(parser);
        	                		} else if("Type".equals(name)) {
        	                			result_order.desc = readText(parser);
        	                		} else if("Count".equals(name)) {
        	                			// Count is converted with toInt, so a non-numeric count
        	                			// becomes 0.
        	                			result_order.number = toInt(readText(parser));
        	                		}
                    			}
                    		}
                    		break;
                    	case XmlPullParser.END_TAG:
                    		// End tags close the innermost open object first. Each section object
                    		// is stored on results when its own section tag closes, and is then
                    		// cleared.
                    		if("AnswerItem".equals(name) && result_answer != null && results_answer != null) {
                    			results_answer.add(result_answer);
                    			result_answer = null;
                    		} else if("Answer".equals(name) && result_question != null && results_answer != null) {
                    			result_question.list = results_answer;
                    			results_answer = null;
                    		} else if("myquest".equals(name) && result_question != null) {
                    			results.ca = result_question;
                    			result_question = null;
                    		} else if("HuoJiang".equals(name) && result_awards != null) {
                    			results.awards = result_awards;
                    			result_awards = null;
                    		} else if("DrugItem".equals(name) && result_order != null && results_order != null) {
                    			results_order.add(result_order);
                    			result_order = null;
                    		} else if("ListItem".equals(name) && results_order != null) {
                    			// The finished item list is attached to the order opened by
                    			// myorder and then cleared.
                    			result_orders.list = results_order;
                    			results_order = null;
                    		} else if("myorder".equals(name) && result_orders != null) {
                    			results.order = result_orders;
                    			result_orders = null;
                    		}
                    		break;
                    }
                    eventType = parser.next();
                }
                // A Mine is returned even if no section appeared, leaving those section fields
                // unassigned.
                result = results;
            }
        } catch(Exception e) {
            Logger.logException(e);
        }
        return result;
    }

    /**
     * 解析购物车商品列表
     * 
     * @param ins
     */
    public static List<Order> parseOrderItems(InputStream ins) {
        try {
            XmlPullParser parser = createParser(ins);
            if(parser != null) {
            	int eventType = parser.getEventType();
            	List<Order> items = new ArrayList<Order>();
            	// item is the cart entry open between DrugItem tags.
            	Order item = null;
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		if("DrugItem".equals(name)) {
                    			item = new Order();
                    		} else if(item != null) {
                    			// ItemId fills id, Name fills text, Image fills head and Type
                    			// fills desc. Count fills number through toInt, so non-numeric
                    			// text gives 0.
                    			if("ItemId".equals(name)) {
                    				item.id = readText(parser);
                    			} else if("Name".equals(name)) {
                    				item.text = readText(parser);
                    			} else if("Image".equals(name)) {
                    				item.head = readText(parser);
                    			} else if("Type".equals(name)) {
                    				item.desc = readText(parser);
                    			} else if("Count".equals(name)) {
                    				item.number = toInt(readText(parser));
                    			}
                    		}
                    		break;
                    	case XmlPullParser.END_TAG:
                    		if("DrugItem".equals(name) && item != null) {
                    			// Every parsed cart item is marked checked before it is added, so
                    			// all items start selected.
                    			item.isChecked = true;
                    			items.add(item);
                    			item = null;
                    		}
                    		break;
                    }
                    eventType = parser.next();
                }
                // An empty cart gives null.
                return items.isEmpty() ? null : items;
            }
        } catch(Exception e) {
            // Exceptions raised anywhere in the try, including during parser setup, are logged and
            // yield null.
            Logger.logException(e);
        }
        return null;
    }

    /**
     * 解析我的订单集合
     * 
     * @param ins
     */
    public static List<MyOrders> parseOrders(InputStream ins) {
        try {
            XmlPullParser parser = createParser(ins);
            if(parser != null) {
            	int eventType = parser.getEventType();
            	List<MyOrders> orders = new ArrayList<MyOrders>();
            	// order is the OrderTitle being read, results_sub is its item list, and result_sub
            	// is the DrugItem being read.
            	MyOrders order = null;
            	List<Order> results_sub = null;
            	Order result_sub = null;
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		if("OrderTitle".equals(name)) {
                    			order = new MyOrders();
                    		} else if(order != null) {
                    			// Order fields are tested before the item branches. None of these
                    			// names is shared with the item fields, so the order of the tests
                    			// does not mix them up.
                    			if("OrderId".equals(name)) {
                    				order.id = readText(parser);
                    			} else if("State".equals(name)) {
                    				order.state = readText(parser);
                    			} else if("ExpressCompanyName".equals(name)) {
                    				order.companyName = readText(parser);
                    			} else if("ExpressCompanyCode".equals(name)) {
                    				order.companyCode = readText(parser);
                    			} else if("ExpressNumber".equals(name)) {
                    				order.orderNum = readText(parser);
	                    		} else if("ListItem".equals(name)) {
                    				results_sub = new ArrayList<Order>();
                    			} else if("DrugItem".equals(name)) {
                    				result_sub = new Order();
                    			} else if(result_sub != null) {
	                    			if("ItemId".equals(name)) {
	                    				result_sub.id = readText(parser);
	                    			} else if("Name".equals(name)) {
	                    				result_sub.text = readText(parser);
	                    			} else if("Image".equals(name)) {
	                    				result_sub.head = readText(parser);
	                    			} else if("Type".equals(name)) {
	                    				result_sub.desc = readText(parser);
	                    			} else if("Count".equals(name)) {
	                    				result_sub.number = toInt(readText(parser));
	                    			}
	                    		}
                    		}
                    		break;
                    	case XmlPullParser.END_TAG:
                    		if("DrugItem".equals(name) && result_sub != null && results_sub != null) {
                    			results_sub.add(result_sub);
                    			result_sub = null;
                    		} else if("ListItem".equals(name) && results_sub != null && order != null) {
                    			order.list = results_sub;
                    			results_sub = null;
                    		} else if("OrderTitle".equals(name) && order != null) {
                    			// An order is added only on its OrderTitle end tag.
                    			orders.add(order);
                    			order = null;
                    		}
                    		break;
                    }
                    eventType = parser.next();
                }
                // No orders gives null.
                return orders.isEmpty() ? null : orders;
            }
        } catch(Exception e) {
            Logger.logException(e);
        }
        return null;
    }
    
    /**
     * 解析我的订单详情
     * 
     * @param ins
     */
    public static MyOrders parseOrderDetail(InputStream ins) {
    	MyOrders result = null;
        try {
            XmlPullParser parser = createParser(ins);
            if(parser != null) {
            	int eventType = parser.getEventType();
            	// results is the single order. Its address, receiver name and phone are flat tags,
            	// and its items come from ListItem and DrugItem.
            	MyOrders results = new MyOrders();
            	List<Order> results_sub = null;
            	Order result_sub = null;
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		// These three are tested before the item branch, so they are taken for
                    		// the order wherever they appear. UserName goes to text and Phone to
                    		// tel.
                    		if("Address".equals(name)) {
                    			results.address = readText(parser);
                    		} else if("UserName".equals(name)) {
                    			results.text = readText(parser);
                    		} else if("Phone".equals(name)) {
                    			results.tel = readText(parser);
                    		} else if("ListItem".equals(name)) {
                				results_sub = new ArrayList<Order>();
                			} else if("DrugItem".equals(name)) {
                				result_sub = new Order();
                			} else if(result_sub != null) {
                    			if("ItemId".equals(name)) {
                    				result_sub.id = readText(parser);
                    			} else if("Name".equals(name)) {
                    				result_sub.text = readText(parser);
                    			} else if("Image".equals(name)) {
                    				result_sub.head = readText(parser);
                    			} else if("Type".equals(name)) {
                    				result_sub.desc = readText(parser);
                    			} else if("Count".equals(name)) {
                    				result_sub.number = toInt(readText(parser));
                    			}
                    		}
                    		break;
                    	case XmlPullParser.END_TAG:
                    		// Items are added on their end tag only while a ListItem list exists.
                    		if("DrugItem".equals(name) && result_sub != null && results_sub != null) {
                    			results_sub.add(result_sub);
                    			result_sub = null;
                    		} else if("ListItem".equals(name) && results_sub != null) {
                    			// The list is attached once ListItem closes, and a later ListItem
                    			// would replace it.
                    			results.list = results_sub;
                    			results_sub = null;
                    		}
                    		break;
                    }
                    eventType = parser.next();
                }
                // The order object is returned even when no tags matched.
                result = results;
            }
        } catch(Exception e) {
            Logger.logException(e);
        }
        return result;
    }

    /**
     * 解析地址集合
     * 
     * @param ins
     */
    public static List<Address> parseAddresses(InputStream ins) {
        XmlPullParser parser = createParser(ins);
        if(parser != null) {
            try {
            	int eventType = parser.getEventType();
            	List<Address> results = new ArrayList<Address>();
            	// result is the address open between UserAddress tags.
            	Address result = null;
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		if("UserAddress".equals(name)) {
                    			result = new Address();
                    		} else if(result != null) {
                    			if("AddressId".equals(name)) {
                    				result.id  = readText(parser);
                    			} else if("ZipCode".equals(name)) {
                    				result.ZipCode  = readText(parser);
                    			} else if("UserName".equals(name)) {
                    				result.name  = readText(parser);
                    			} else if("Phone".equals(name)) {
                    				result.tel  = readText(parser);
                    			} else if("IsDefault".equals(name)) {
                    				// IsDefault is true only for exactly "1"; "0", "true", empty
                    				// text and any other value all give false.
                    				result.isDefault  = "1".equals(readText(parser));
                    			} else if("Address".equals(name)) {
                    				// The street line from Address goes to desc. Province, city
                    				// and area names and ids are kept as separate text fields.
                    				result.desc = readText(parser);
	                    		} else if("ProvinceId".equals(name)) {
	                    			result.ProvinceId = readText(parser);
	                    		} else if("Province".equals(name)) {
	                    			result.Province = readText(parser);
	                    		} else if("CityId".equals(name)) {
	                    			result.CityId = readText(parser);
	                    		} else if("City".equals(name)) {
	                    			result.City = readText(parser);
	                    		} else if("AreaId".equals(name)) {
	                    			result.AreaId = readText(parser);
	                    		} else if("Area".equals(name)) {
	                    			result.Area = readText(parser);
	                    		}
                    		}
                    		break;
                    	case XmlPullParser.END_TAG:
                    		// An address is added only when its UserAddress closes.
                    		if("UserAddress".equals(name) && result != null) {
                    			results.add(result);
                    			result = null;
                    		}
                    		break;
                    }
                    eventType = parser.next();
                }
                // No addresses gives null.
                return results.isEmpty() ? null : results;
            } catch(Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    /**
     * 解析物流跟踪信息
     * 
     * @param ins
     */
    public static Logistic parseLogistic(InputStream ins) {
        XmlPullParser parser = createParser(ins);
        if(parser != null) {
            try {
            	int eventType = parser.getEventType();
            	// results holds the query status and the tracking steps, and result_sub is the
            	// step open between xdata tags.
            	Logistic results = new Logistic();
            	List<Bean> results_sub = null;
            	Bean result_sub = null;
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		// success and reason are kept as raw text in text and desc, not
                    		// converted to a boolean.
                    		if("success".equals(name)) {
                    			results.text = readText(parser);
                    		} else if("reason".equals(name)) {
                    			results.desc = readText(parser);
        					} else if("data".equals(name)) {
        						results_sub = new ArrayList<Bean>();
        					} else if("xdata".equals(name)) {
        						result_sub = new Bean();
        					} else if(result_sub != null) {
        						// Each step's time goes to text and its context line to desc.
        						if("time".equals(name)) {
                        			result_sub.text = readText(parser);
        						} else if("context".equals(name)) {
                        			result_sub.desc = readText(parser);
        						}
        					}
                    		break;
                    	case XmlPullParser.END_TAG:
                    		// A step is added only while a data list is open.
                    		if("xdata".equals(name) && result_sub != null && results_sub != null) {
                    			results_sub.add(result_sub);
                    			result_sub = null;
                    		} else if("data".equals(name)) {
                    			// results.list is set when data closes, so a document without a
                    			// data element leaves it unassigned.
                    			results.list = results_sub;
                    		}
                    		break;
                    }
                    eventType = parser.next();
                }
                // A Logistic is returned even when it holds no steps.
                return results;
            } catch(Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    /**
     * 服务端接口返回格式的解析，Type 无法解析时 what 为1
     * 
     * @param ins
     */
    public static Struct parseStatus(InputStream ins) {
        Struct result = null;
        try {
            XmlPullParser parser = createParser(ins);
            if(parser != null) {
            	int eventType = parser.getEventType();
            	// Uses a flat mapping like parseDrugDetail: Type, Value and Key are taken wherever
            	// they appear, and a repeated tag overwrites the earlier one.
            	Struct results = new Struct();
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	String name = parser.getName();
                    switch(eventType) {
                    	case XmlPullParser.START_TAG:
                    		if("Type".equals(name)) {
        						try {
        							// Type must be a whole number. "2" gives what 2, while "ok",
        							// empty text or a decimal gives 1 through the inner catch, and
        							// the loop then carries on.
        							results.what = Integer.parseInt(readText(parser));
        						} catch(Exception e) {
        							results.what = 1;
        							Logger.logException(e);
        						}
        					} else if("Value".equals(name)) {
        						// Value is stored as a string in obj and Key in obj2.
        						results.obj = readText(parser);
        					} else if("Key".equals(name)) {
        						results.obj2 = readText(parser);
        					}
                    		break;
                    }
                    eventType = parser.next();
                }
                result = results;
            }
        } catch(Exception e) {
            Logger.logException(e);
        }
        return result;
    }
    
    /**
     * 创建解析器
     * 
     * @param ins
     * @return XmlPullParser
     */
    private static XmlPullParser createParser(InputStream ins) {
        XmlPullParser result = null;
        try {
            // A new factory and parser are made on every call, so no parser is shared between
            // calls.
            result = XmlPullParserFactory.newInstance().newPullParser();
            // The encoding is passed in as UTF-8 rather than left to be detected from the stream.
            result.setInput(ins, "UTF-8");
        } catch(XmlPullParserException e) {
            // Setup failure is reported as null, and each caller checks for null before parsing.
            result = null;
        }
        return result;
    }
}
