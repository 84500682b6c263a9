package ai.elvetro.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int background = 0x7f040002;

    public static int error = 0x7f040010;

    public static int on_background = 0x7f040013;

    public static int on_primary = 0x7f040014;

    public static int on_surface = 0x7f040015;

    public static int primary = 0x7f040016;

    public static int primary_dark = 0x7f040017;

    public static int primary_light = 0x7f040018;

    public static int secondary = 0x7f040019;

    public static int splash_background = 0x7f04001a;

    public static int surface = 0x7f04001b;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 0x7f06001e;

    public static int ic_launcher_foreground = 0x7f06001f;

    public static int ic_notification = 0x7f060020;

    public static int splash_logo = 0x7f06002f;

    public static int tahc_logo = 0x7f060030;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0a0000;

    public static int ic_launcher_round = 0x7f0a0001;
  }

  public static final class string {
    private string() {}

    public static int about = 0x7f0c0000;

    public static int account = 0x7f0c0001;

    public static int agent = 0x7f0c0002;

    public static int ai_assistant = 0x7f0c0003;

    public static int ai_sources = 0x7f0c0004;

    public static int anonymous_visitor = 0x7f0c0006;

    public static int answer = 0x7f0c0007;

    public static int answer_placeholder = 0x7f0c0008;

    public static int app_name = 0x7f0c0009;

    public static int appearance = 0x7f0c000a;

    public static int article = 0x7f0c000b;

    public static int articles = 0x7f0c000c;

    public static int asked_times = 0x7f0c000d;

    public static int back = 0x7f0c000e;

    public static int block = 0x7f0c000f;

    public static int block_contact = 0x7f0c0010;

    public static int block_contact_confirm = 0x7f0c0011;

    public static int browser = 0x7f0c0016;

    public static int build = 0x7f0c0017;

    public static int cancel = 0x7f0c001f;

    public static int close = 0x7f0c0020;

    public static int close_conversation = 0x7f0c0021;

    public static int close_conversation_confirm = 0x7f0c0022;

    public static int contact_support = 0x7f0c0038;

    public static int conversation = 0x7f0c0039;

    public static int conversations = 0x7f0c003a;

    public static int copyright = 0x7f0c003b;

    public static int create_article = 0x7f0c003c;

    public static int created_at = 0x7f0c003d;

    public static int custom_data = 0x7f0c003e;

    public static int delete = 0x7f0c0060;

    public static int delete_article = 0x7f0c0061;

    public static int delete_article_confirm = 0x7f0c0062;

    public static int device = 0x7f0c0063;

    public static int done = 0x7f0c0065;

    public static int edit = 0x7f0c0067;

    public static int email = 0x7f0c0068;

    public static int error = 0x7f0c0069;

    public static int filter_all = 0x7f0c006c;

    public static int font_large = 0x7f0c006d;

    public static int font_medium = 0x7f0c006e;

    public static int font_size = 0x7f0c006f;

    public static int font_small = 0x7f0c0070;

    public static int gaps = 0x7f0c0071;

    public static int gcm_defaultSenderId = 0x7f0c0072;

    public static int google_api_key = 0x7f0c0073;

    public static int google_app_id = 0x7f0c0074;

    public static int google_crash_reporting_api_key = 0x7f0c0075;

    public static int google_storage_bucket = 0x7f0c0076;

    public static int handling_ai = 0x7f0c0077;

    public static int handling_ai_suggested = 0x7f0c0078;

    public static int handling_human = 0x7f0c0079;

    public static int help_center = 0x7f0c007a;

    public static int helpful = 0x7f0c007b;

    public static int helpful_count = 0x7f0c007c;

    public static int knowledge = 0x7f0c007f;

    public static int knowledge_gaps = 0x7f0c0080;

    public static int knowledge_gaps_description = 0x7f0c0081;

    public static int language = 0x7f0c0082;

    public static int load_more = 0x7f0c0083;

    public static int loading = 0x7f0c0084;

    public static int location = 0x7f0c0085;

    public static int login = 0x7f0c0086;

    public static int login_failed = 0x7f0c0087;

    public static int logout = 0x7f0c0088;

    public static int logout_confirm = 0x7f0c0089;

    public static int more_actions = 0x7f0c008b;

    public static int multiple_users_typing = 0x7f0c008c;

    public static int no = 0x7f0c008e;

    public static int no_articles = 0x7f0c008f;

    public static int no_articles_found = 0x7f0c0090;

    public static int no_conversations = 0x7f0c0091;

    public static int no_conversations_description = 0x7f0c0092;

    public static int no_knowledge_gaps = 0x7f0c0093;

    public static int no_knowledge_gaps_description = 0x7f0c0094;

    public static int no_messages = 0x7f0c0095;

    public static int not_helpful = 0x7f0c0096;

    public static int notification_channel_escalations = 0x7f0c0098;

    public static int notification_channel_messages = 0x7f0c0099;

    public static int notifications = 0x7f0c009a;

    public static int ok = 0x7f0c009c;

    public static int password = 0x7f0c009e;

    public static int phone = 0x7f0c009f;

    public static int profile = 0x7f0c00a0;

    public static int project_id = 0x7f0c00a1;

    public static int push_notifications = 0x7f0c00a2;

    public static int question = 0x7f0c00a3;

    public static int question_placeholder = 0x7f0c00a4;

    public static int quick_actions = 0x7f0c00a5;

    public static int quick_entry = 0x7f0c00a6;

    public static int quick_entry_description = 0x7f0c00a7;

    public static int recent_articles = 0x7f0c00aa;

    public static int refresh = 0x7f0c00ab;

    public static int reopen_conversation = 0x7f0c00ac;

    public static int retry = 0x7f0c00ad;

    public static int save = 0x7f0c00ae;

    public static int search_articles = 0x7f0c00af;

    public static int send = 0x7f0c00b2;

    public static int status_closed = 0x7f0c00b5;

    public static int status_open = 0x7f0c00b6;

    public static int status_pending = 0x7f0c00b7;

    public static int support = 0x7f0c00b9;

    public static int switch_account = 0x7f0c00ba;

    public static int takeover = 0x7f0c00bd;

    public static int timezone = 0x7f0c00cb;

    public static int two_users_typing = 0x7f0c00ce;

    public static int type_message = 0x7f0c00cf;

    public static int updated_at = 0x7f0c00d0;

    public static int user_typing = 0x7f0c00d1;

    public static int utm_data = 0x7f0c00d2;

    public static int version = 0x7f0c00d3;

    public static int view_all = 0x7f0c00d4;

    public static int views = 0x7f0c00d5;

    public static int views_count = 0x7f0c00d6;

    public static int yes = 0x7f0c00d7;
  }

  public static final class style {
    private style() {}

    public static int Theme_Tahc = 0x7f0d0012;

    public static int Theme_Tahc_Splash = 0x7f0d0013;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f0f0000;

    public static int data_extraction_rules = 0x7f0f0001;
  }
}
